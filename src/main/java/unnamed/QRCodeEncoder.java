/*
 * Turns bytes into a QR matrix and then into a bitmap. encodeModules first picks the smallest
 * version that fits and builds an encoder of that size. It draws the fixed patterns, marking their
 * cells in function. It then turns the bytes into data codewords and adds interleaved Reed-Solomon
 * blocks. The bits go down the two-column zigzag, skipping function cells, and the format bits are
 * drawn again last. dark and function are the state every drawing step shares, so function must be
 * complete before drawData runs.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Color;

/**
 * Draws text as a QR code (byte mode, error correction level L, versions 1 to 10, mask 0).
 */
public final class QRCodeEncoder {

    /** Level L per version: error codewords per block, blocks and data codewords of the two groups. */
    private static final int[][] BLOCKS = {
            {7, 1, 19, 0, 0}, {10, 1, 34, 0, 0}, {15, 1, 55, 0, 0}, {20, 1, 80, 0, 0}, {26, 1, 108, 0, 0},
            {18, 2, 68, 0, 0}, {20, 2, 78, 0, 0}, {24, 2, 97, 0, 0}, {30, 2, 116, 0, 0}, {18, 2, 68, 2, 69}};
    /**
     * Alignment-pattern centre coordinates per version, used on both axes; version 1 has none.
     */
    private static final int[][] ALIGN = {
            {}, {6, 18}, {6, 22}, {6, 26}, {6, 30}, {6, 34}, {6, 22, 38}, {6, 24, 42}, {6, 26, 46}, {6, 28, 50}};

    private final int size;
    /**
     * Cell colours, [row][column]; set receives (x, y) and writes dark[y][x].
     */
    private final boolean[][] dark;
    /**
     * Cells claimed by fixed patterns; drawData writes and masks only the cells left false here.
     */
    private final boolean[][] function;

    private QRCodeEncoder(int version) {
        // Versions 1 to 10 give sides of 21 to 57 modules, growing by 4 per version.
        size = version * 4 + 17;
        dark = new boolean[size][size];
        function = new boolean[size][size];
    }

    /** The code of the text as a bitmap, each module scale pixels with a quiet zone of 4. */
    public static Bitmap encode(String text, int scale) {
        // The text is UTF-8, so a non-ASCII character uses several bytes of capacity.
        boolean[][] modules = encodeModules(text.getBytes(java.nio.charset.Charset.forName("UTF-8")));
        // The extra 8 modules are a 4-module quiet zone on each side, left white by eraseColor.
        int side = (modules.length + 8) * scale;
        Bitmap bitmap = Bitmap.createBitmap(side, side, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.WHITE);
        for (int y = 0; y < modules.length; y++) {
            for (int x = 0; x < modules.length; x++) {
                if (modules[y][x]) {
                    // Each dark module fills a scale-by-scale square: i % scale steps across and i
                    // / scale steps down.
                    for (int i = 0; i < scale * scale; i++) {
                        bitmap.setPixel((x + 4) * scale + i % scale, (y + 4) * scale + i / scale, Color.BLACK);
                    }
                }
            }
        }
        return bitmap;
    }

    /** The modules of the code, [row][column], true for dark. */
    public static boolean[][] encodeModules(byte[] data) {
        int version = 1;
        // The 4-bit mode and the length field are rounded up to whole bytes. Below version 10 the
        // length is 8 bits, so 12 bits take 2 bytes; from version 10 it is 16 bits, so 20 bits
        // take 3. Version 1 holds 19 data codewords, so 17 bytes stay at version 1 and 18 bytes
        // move to version 2.
        while (dataCapacity(version) < data.length + (version < 10 ? 2 : 3)) {
            version++;
            if (version > 10) {
                throw new IllegalArgumentException("text too long for a QR code");
            }
        }
        QRCodeEncoder qr = new QRCodeEncoder(version);
        // Function patterns must come before the data so drawData can skip them. Codewords go in
        // interleaved order, data before error correction.
        qr.drawFunctionPatterns(version);
        qr.drawData(qr.addErrorCorrection(version, qr.dataCodewords(version, data)));
        qr.drawFormatBits();
        return qr.dark;
    }

    private static int dataCapacity(int version) {
        int[] b = BLOCKS[version - 1];
        // Group-one blocks times their length plus group-two blocks times theirs; version 1 gives
        // 1 * 19 + 0 * 0 = 19.
        return b[1] * b[2] + b[3] * b[4];
    }

    private byte[] dataCodewords(int version, byte[] data) {
        int capacity = dataCapacity(version);
        byte[] out = new byte[capacity];
        int[] bit = {0};
        // Mode indicator 4 in 4 bits selects byte mode; the byte count follows.
        putBits(out, bit, 4, 4);
        putBits(out, bit, data.length, version < 10 ? 8 : 16);
        for (byte b : data) {
            putBits(out, bit, b & 0xFF, 8);
        }
        // Adds a terminator of up to four zero bits, fewer if the data nearly fills capacity. The
        // array starts zeroed, so writing zeros only moves the cursor.
        putBits(out, bit, 0, Math.min(4, capacity * 8 - bit[0]));
        // Rounds the cursor up to a whole byte; the skipped bits are already zero. The remaining
        // bytes alternate 0xEC and 0x11, starting with 0xEC.
        int index = (bit[0] + 7) / 8;
        for (boolean even = true; index < capacity; even = !even) {
            out[index++] = (byte) (even ? 0xEC : 0x11);
        }
        return out;
    }

    private static void putBits(byte[] out, int[] bit, int value, int count) {
        // Writes the low count bits of value, most significant first, at the shared cursor bit[0].
        // It ORs them in, so the target bits must still be zero. The one-element array lets
        // callers see the advanced cursor.
        for (int i = count - 1; i >= 0; i--, bit[0]++) {
            if (((value >>> i) & 1) != 0) {
                out[bit[0] >>> 3] |= (byte) (0x80 >>> (bit[0] & 7));
            }
        }
    }

    private byte[] addErrorCorrection(int version, byte[] data) {
        int[] b = BLOCKS[version - 1];
        int ecLen = b[0];
        // All blocks share one error length and one divisor. Group one's blocks take the first
        // bytes of data, in order.
        int blocks = b[1] + b[3];
        byte[][] dataBlocks = new byte[blocks][];
        byte[][] ecBlocks = new byte[blocks][];
        byte[] divisor = rsDivisor(ecLen);
        for (int i = 0, k = 0; i < blocks; i++) {
            int len = i < b[1] ? b[2] : b[4];
            dataBlocks[i] = java.util.Arrays.copyOfRange(data, k, k + len);
            k += len;
            ecBlocks[i] = rsRemainder(dataBlocks[i], divisor);
        }
        byte[] out = new byte[data.length + ecLen * blocks];
        int n = 0;
        // Interleaves by position: byte i of every block in turn, skipping blocks already used up.
        // The error bytes are then interleaved the same way.
        for (int i = 0; i < Math.max(b[2], b[4]); i++) {
            for (byte[] block : dataBlocks) {
                if (i < block.length) {
                    out[n++] = block[i];
                }
            }
        }
        for (int i = 0; i < ecLen; i++) {
            for (byte[] block : ecBlocks) {
                out[n++] = block[i];
            }
        }
        return out;
    }

    private static byte[] rsDivisor(int degree) {
        byte[] result = new byte[degree];
        // Builds the divisor coefficients with the leading 1 left implicit. It multiplies in one
        // factor (x + root) per degree, with root walking through 1, 2, 4 and so on in the field.
        result[degree - 1] = 1;
        int root = 1;
        for (int i = 0; i < degree; i++) {
            for (int j = 0; j < degree; j++) {
                result[j] = (byte) multiply(result[j] & 0xFF, root);
                if (j + 1 < degree) {
                    result[j] ^= result[j + 1];
                }
            }
            root = multiply(root, 0x02);
        }
        return result;
    }

    private static byte[] rsRemainder(byte[] data, byte[] divisor) {
        byte[] result = new byte[divisor.length];
        for (byte b : data) {
            // Long division one data byte at a time. The byte XOR the leading coefficient gives
            // the factor, the remainder shifts left by one, and divisor times factor is XORed in.
            int factor = (b ^ result[0]) & 0xFF;
            System.arraycopy(result, 1, result, 0, result.length - 1);
            result[result.length - 1] = 0;
            for (int i = 0; i < result.length; i++) {
                result[i] ^= (byte) multiply(divisor[i] & 0xFF, factor);
            }
        }
        return result;
    }

    private static int multiply(int x, int y) {
        int z = 0;
        for (int i = 7; i >= 0; i--) {
            // Shift-and-add multiply in GF(256): each step doubles z, reducing by 0x11D when bit 8
            // would be set, then adds x if that bit of y is set. Both inputs must be 0 to 255.
            z = (z << 1) ^ ((z >>> 7) * 0x11D);
            z ^= ((y >>> i) & 1) * x;
        }
        return z;
    }

    /**
     * Every fixed pattern goes through here, so each write both sets the colour and claims the
     * cell as function.
     */
    private void set(int x, int y, boolean isDark) {
        dark[y][x] = isDark;
        function[y][x] = true;
    }

    private void drawFunctionPatterns(int version) {
        // Timing lines on row 6 and column 6 are dark at even indices. The finders drawn next
        // overwrite the parts under them.
        for (int i = 0; i < size; i++) {
            set(6, i, i % 2 == 0);
            set(i, 6, i % 2 == 0);
        }
        // Finder centres sit at top left, top right and bottom left. Each also gets a light
        // separator ring, clipped at the matrix edge.
        drawFinder(3, 3);
        drawFinder(size - 4, 3);
        drawFinder(3, size - 4);
        int[] align = ALIGN[version - 1];
        for (int i = 0; i < align.length; i++) {
            for (int j = 0; j < align.length; j++) {
                // Centre pairs that would overlap the three finders are skipped. Every other pair
                // gets a 5 by 5 pattern: dark centre, light ring, dark border.
                boolean corner = (i == 0 && j == 0) || (i == 0 && j == align.length - 1) || (i == align.length - 1 && j == 0);
                if (!corner) {
                    for (int dy = -2; dy <= 2; dy++) {
                        for (int dx = -2; dx <= 2; dx++) {
                            set(align[i] + dx, align[j] + dy, Math.max(Math.abs(dx), Math.abs(dy)) != 1);
                        }
                    }
                }
            }
        }
        // Drawn here so the format cells are marked as function before data placement;
        // encodeModules rewrites the same values afterwards.
        drawFormatBits();
        if (version >= 7) {
            // From version 7 on, an 18-bit block of 6 version bits plus a 12-bit remainder by
            // 0x1F25 is written twice. One 3-by-6 copy goes near the top-right finder and its
            // transpose near the bottom-left one.
            int rem = version;
            for (int i = 0; i < 12; i++) {
                rem = (rem << 1) ^ ((rem >>> 11) * 0x1F25);
            }
            int bits = version << 12 | rem;
            for (int i = 0; i < 18; i++) {
                boolean bit = ((bits >>> i) & 1) != 0;
                set(size - 11 + i % 3, i / 3, bit);
                set(i / 3, size - 11 + i % 3, bit);
            }
        }
    }

    private void drawFinder(int x, int y) {
        for (int dy = -4; dy <= 4; dy++) {
            for (int dx = -4; dx <= 4; dx++) {
                // Distances 2 and 4 are the light rings; 0, 1 and 3 make the dark centre square
                // and the dark border.
                int dist = Math.max(Math.abs(dx), Math.abs(dy));
                if (x + dx >= 0 && x + dx < size && y + dy >= 0 && y + dy < size) {
                    set(x + dx, y + dy, dist != 2 && dist != 4);
                }
            }
        }
    }

    /** Level L (01) and mask 0, with their BCH bits. */
    private void drawFormatBits() {
        // Level 01 shifted past three zero mask bits gives 8. The loop divides by 0x537 for 10
        // remainder bits, and the 15-bit word is XORed with 0x5412.
        int data = 1 << 3;
        int rem = data;
        for (int i = 0; i < 10; i++) {
            rem = (rem << 1) ^ ((rem >>> 9) * 0x537);
        }
        int bits = (data << 10 | rem) ^ 0x5412;
        // The first copy wraps around the top-left finder, stepping over the timing cells at index
        // 6.
        for (int i = 0; i <= 5; i++) {
            set(8, i, bit(bits, i));
        }
        set(8, 7, bit(bits, 6));
        set(8, 8, bit(bits, 7));
        set(7, 8, bit(bits, 8));
        for (int i = 9; i < 15; i++) {
            set(14 - i, 8, bit(bits, i));
        }
        // The second copy puts bits 0 to 7 along row 8 from the right edge and bits 8 to 14 down
        // column 8 at the bottom. The cell at (8, size - 8) is always dark.
        for (int i = 0; i < 8; i++) {
            set(size - 1 - i, 8, bit(bits, i));
        }
        for (int i = 8; i < 15; i++) {
            set(8, size - 15 + i, bit(bits, i));
        }
        set(8, size - 8, true);
    }

    private static boolean bit(int value, int i) {
        return ((value >>> i) & 1) != 0;
    }

    /** Places the codewords in the zigzag order and applies mask 0 ((x + y) even flips). */
    private void drawData(byte[] codewords) {
        int i = 0;
        // Walks column pairs from the right edge leftward. The pair that would hold column 6, the
        // vertical timing line, shifts left by one.
        for (int right = size - 1; right >= 1; right -= 2) {
            if (right == 6) {
                right = 5;
            }
            for (int vert = 0; vert < size; vert++) {
                for (int j = 0; j < 2; j++) {
                    int x = right - j;
                    // Direction alternates per pair; the first pair, with right = size - 1, runs
                    // bottom to top.
                    boolean upward = ((right + 1) & 2) == 0;
                    int y = upward ? size - 1 - vert : vert;
                    if (!function[y][x]) {
                        // Free cells left after the last codeword bit stay light before masking.
                        if (i < codewords.length * 8) {
                            dark[y][x] = bit(codewords[i >>> 3], 7 - (i & 7));
                            i++;
                        }
                        // Mask 0 flips every free cell where x + y is even, leftover cells
                        // included.
                        if ((x + y) % 2 == 0) {
                            dark[y][x] = !dark[y][x];
                        }
                    }
                }
            }
        }
    }
}
