package com.tuya.smart.android.common.utils;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Stand-in for the vendor SDK's AES helper: encrypts text to the cipher's hex, decrypts such hex
 * back to text, with the key and algorithm it was given.
 */
public class AESUtil {

    private String algo = "AES";
    private byte[] keyValue;

    public void setALGO(String algo) {
        this.algo = algo;
    }

    public void setKeyValue(byte[] keyValue) {
        this.keyValue = keyValue;
    }

    public String encrypt(String data) throws Exception {
        return HexUtil.bytesToHexString(cipher(Cipher.ENCRYPT_MODE).doFinal(data.getBytes()));
    }

    public String decrypt(String hex) throws Exception {
        byte[] data = new byte[hex.length() / 2];
        for (int i = 0; i < data.length; i++) {
            data[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        return new String(cipher(Cipher.DECRYPT_MODE).doFinal(data));
    }

    private Cipher cipher(int mode) throws Exception {
        Cipher cipher = Cipher.getInstance(algo);
        cipher.init(mode, new SecretKeySpec(keyValue, algo));
        return cipher;
    }
}
