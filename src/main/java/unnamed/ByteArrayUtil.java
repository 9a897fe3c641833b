/*
 * Formats each byte as two lowercase hex digits, joined by a chosen delimiter.
 */
package unnamed;

/**
 * Byte arrays as text for logs.
 */
public final class ByteArrayUtil {

    private ByteArrayUtil() {
    }

    /**
     * E.g. {0x0a, 0x1b} with ":" gives "0a:1b"; null gives "".
     */
    public static String toDelimitedHex(byte[] data, String delimiter) {
        StringBuilder sb = new StringBuilder();
        if (data != null) {
            for (int i = 0; i < data.length; i++) {
                if (i > 0) {
                    sb.append(delimiter);
                }
                // %02x formats a byte as unsigned, so -1 prints as ff, not ffffffff.
                sb.append(String.format("%02x", data[i]));
            }
        }
        return sb.toString();
    }
}
