/*
 * Converts mesh ids between hex text and their integer or byte forms.
 */
package unnamed;

/**
 * Hex helpers for mesh ids: node ids, group local ids and product keys are hex text.
 */
public final class MeshUtils {

    private MeshUtils() {
    }

    /**
     * Hex text to its value, e.g. "8001" gives 0x8001.
     */
    public static int toInt(String hex) {
        // Throws NumberFormatException for text that is not hex, and for null.
        return Integer.parseInt(hex, 16);
    }

    /**
     * A two-byte value as four hex digits, e.g. 5 gives "0005".
     */
    public static String toHexString(int value) {
        // Masking keeps only the low 16 bits, so 0x12345 gives "2345".
        return String.format("%04x", value & 0xFFFF);
    }

    /**
     * The product key as sent to the cloud, its bytes low first, e.g. {0x01, 0x10} gives "1001".
     */
    public static String formatProductId(byte[] productId) {
        StringBuilder sb = new StringBuilder();
        // Walking from the last index reverses the byte order, so the high byte prints first.
        for (int i = productId.length - 1; i >= 0; i--) {
            // Bytes print unsigned as two lowercase digits; e.g. (byte) 0xAB gives "ab".
            sb.append(String.format("%02x", productId[i]));
        }
        return sb.toString();
    }
}
