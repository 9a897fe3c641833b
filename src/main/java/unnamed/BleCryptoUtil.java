/*
 * Wraps AESUtil for BLE payloads and stores a device's version pair in global preferences. Each
 * crypto method builds a fresh AESUtil with algorithm "AES" and the caller's key, so no cipher
 * state is shared between calls. Encryption appends one zero byte to the plaintext. Decryption
 * either drops the final byte or overwrites it with zero, depending on addZeroChar.
 */
package unnamed;

import android.text.TextUtils;

import com.tuya.smart.android.common.utils.AESUtil;
import com.tuya.smart.android.common.utils.HexUtil;
import com.syteno.stencil.utils.PreferencesGlobalUtil;

/**
 * 蓝牙课过程中可能会用到的加密解密方法集合
 */
public class BleCryptoUtil {

    public static void saveDeviceVersion(String devId, String sv, String pv) {
        // The key is "ble_v" plus the device id, and the value joins both versions with '|'. For
        // example, id 42 with versions 1.0 and 2 gives key ble_v42 and value 1.0|2.
        PreferencesGlobalUtil.set("ble_v" + devId, sv + "|" + pv);
    }

    /**
     * 将字节内容通过key加密
     */
    public static String encryptBytes(byte[] toCrypto,byte[] aseKey){
        AESUtil aesUtil = new AESUtil();
        aesUtil.setALGO("AES");
        aesUtil.setKeyValue(aseKey);
        byte[] privateKey = ByteConvertUtil.toAsciiBytes(toCrypto);
        // One extra slot holds the trailing 0 byte, so the plaintext is zero-terminated; a 3-byte
        // input becomes 4 bytes.
        byte[] inputStringByte = new byte[privateKey.length+1];
        System.arraycopy(privateKey,0,inputStringByte,0, privateKey.length);
        inputStringByte[inputStringByte.length-1]=0;
        toCrypto=inputStringByte;
        // The bytes become a String using the platform default charset before encryption.
        String toCryptoOver = new String(toCrypto);
        String encryptOver = "";
        // Any exception during encryption is swallowed, and the empty string is returned instead.
        try {
            encryptOver = aesUtil.encrypt(toCryptoOver);
        } catch (Exception ignored) {
        }
        return encryptOver;
    }
    public static String encryptHexString(String toCrypto,byte[] aseKey){
        AESUtil aesUtil = new AESUtil();
        aesUtil.setALGO("AES");
        aesUtil.setKeyValue(aseKey);
        byte[] inputStringBytes = ByteConvertUtil.toBytes(toCrypto);
        // The input goes to bytes and back to a hex string, and that text is then zero-terminated
        // the same way as in encryptBytes.
        String inputStringTransfer=HexUtil.bytesToHexString(inputStringBytes);
        byte[] inputStringByte = new byte[inputStringTransfer.getBytes().length + 1];
        System.arraycopy(inputStringTransfer.getBytes(), 0, inputStringByte, 0, inputStringTransfer.getBytes().length);
        inputStringByte[inputStringByte.length - 1] = 0;
        toCrypto=new String(inputStringByte);
        String toCryptoOver = new String(toCrypto);
        String encryptOver = "";
        try {
            encryptOver = aesUtil.encrypt(toCryptoOver);
        } catch (Exception ignored) {
        }
        return encryptOver;
    }
    /**
     * 解密并转换成String
     */
    public static String decryptToString(byte[] toCrypto,byte[] aseKey,boolean addZeroChar){
        AESUtil aesUtil = new AESUtil();
        aesUtil.setALGO("AES");
        aesUtil.setKeyValue(aseKey);
        // The ciphertext is handed to AESUtil.decrypt as a hex string. If decryption fails,
        // decryptOver stays null and the method returns an empty string.
        String input = HexUtil.bytesToHexString(toCrypto);
        String decryptOver = null;
        try {
            decryptOver = aesUtil.decrypt(input);
        } catch (Exception e) {
            e.printStackTrace();

        }
        String returnValue="";
        if (!TextUtils.isEmpty(decryptOver)) {
            // Without addZeroChar the last byte is dropped. With it, the length is kept and the
            // last byte is set to 0. A decrypted "abc\0" yields "abc" in the first case and
            // "abc\0" in the second.
            if(!addZeroChar) {
                byte[] decryptByte = new byte[decryptOver.getBytes().length - 1];
                System.arraycopy(decryptOver.getBytes(), 0, decryptByte, 0, decryptOver.getBytes().length -1);
                returnValue = new String(decryptByte);
            }else{
                byte[] decryptByte = new byte[decryptOver.getBytes().length ];
                System.arraycopy(decryptOver.getBytes(), 0, decryptByte, 0, decryptOver.getBytes().length -1);
                decryptByte[decryptByte.length-1]=0;
                returnValue = new String(decryptByte);
            }
        }
        return returnValue;
    }
}
