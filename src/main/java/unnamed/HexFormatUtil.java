/*
 * Formats bytes for display: a space-separated uppercase hex dump, and a two-byte version where
 * each 4-bit nibble prints as one number.
 */
package unnamed;

/**
 * 二进制转16进制字符串封装
 */

public class HexFormatUtil {

    public static String formatBytesAsHex(byte[] bytes) {
        if (bytes == null || bytes.length == 0) {
            return "";
        }
        // Each byte yields three characters, so the builder grows past this initial capacity. The
        // output keeps a trailing space; {0x0A, 0xFF} gives "0A FF ".
        StringBuilder sb = new StringBuilder(bytes.length);
        for (byte b : bytes) {
            sb.append(String.format("%02X ", b));
        }
        String tmp = sb.toString();
        return tmp;
    }

    public static String parseVersionBytes(byte[] versionByte) {
        if (versionByte == null || versionByte.length != 2) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        // A zero high nibble is dropped in both halves. For example, {0x01,0x23} gives "1.23" and
        // {0x12,0x05} gives "12.5", while nibble values above 9 print as two decimal digits.
        int main1 = (versionByte[0] >> 4) & 0x0f;
        int main2 = versionByte[0] & 0x0f;
        int sub1 = (versionByte[1] >> 4) & 0x0f;
        int sub2 = versionByte[1] & 0x0f;
        if (main1 > 0) {
            sb.append(main1);
        }
        sb.append(main2);
        sb.append(".");
        if (sub1 > 0) {
            sb.append(sub1);
        }
        sb.append(sub2);

        return sb.toString();
    }
}
