/*
 * toAsciiBytes gives the platform-charset bytes of the input's hex text; toBytes reads each pair
 * of hex digits back as one byte.
 */
package unnamed;

import com.tuya.smart.android.common.utils.HexUtil;

/**
 * Conversions between bytes and their hex text.
 */
public class ByteConvertUtil {

    /** The bytes' hex text, as ASCII bytes. */
    public static byte[] toAsciiBytes(byte[] bytes) {
        return HexUtil.bytesToHexString(bytes).getBytes();
    }

    /** Hex text back to bytes; an odd last digit is dropped. */
    public static byte[] toBytes(String hex) {
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            // Example: "0aff" gives {0x0a, (byte) 0xff}; a non-hex digit throws
            // NumberFormatException.
            bytes[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        return bytes;
    }
}
