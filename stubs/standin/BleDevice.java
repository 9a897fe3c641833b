package standin;

import java.io.ByteArrayOutputStream;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Stand-in for one Bluetooth LE device: it advertises its uuid and product, takes one link at a
 * time, pairs with the key it is given first, keeps its data points (reporting them AES-sealed
 * with that key) and takes a firmware image, checking its size and MD5 before running it.
 */
public class BleDevice {

    /** What the linked phone hears from the device. */
    public interface Link {
        void onNotify(byte[] frame);

        void onDisconnect();
    }

    /** Frame types, first byte of each frame. */
    static final byte INFO = 1, PAIR = 2, DPS = 3, WRITE_DPS = 4, OTA_START = 5, OTA_DATA = 6, OTA_END = 7;

    /** Data point types. */
    public static final byte TYPE_RAW = 0, TYPE_BOOL = 1, TYPE_VALUE = 2, TYPE_STRING = 3, TYPE_ENUM = 4;

    private final String mac;
    private final String name;
    private final String uuid;
    private final String productId;
    private int rssi;
    private byte[] version;
    private final byte[] protocolVersion = {0x02, 0x01};
    private String localKey;
    private boolean paired;
    private final Map<Integer, byte[]> dps = new LinkedHashMap<>();
    private Link link;
    private ByteArrayOutputStream image;
    private int imageSize;
    private byte[] imageMd5;

    /** version: two bytes, high and low nibbles of each are the digits, e.g. {0x01, 0x02} is 1.2. */
    public BleDevice(String mac, String name, String uuid, String productId, int rssi, byte[] version) {
        this.mac = mac;
        this.name = name;
        this.uuid = uuid;
        this.productId = productId;
        this.rssi = rssi;
        this.version = version;
    }

    public String getMac() {
        return mac;
    }

    public String getName() {
        return name;
    }

    public int getRssi() {
        return rssi;
    }

    public void setRssi(int rssi) {
        this.rssi = rssi;
    }

    public byte[] getVersion() {
        return version;
    }

    public boolean isLinked() {
        return link != null;
    }

    /**
     * The advertisement: flags, manufacturer data (test company id 0xFFFF, frame 1, bound flag,
     * product id length, product id, uuid) and the local name.
     */
    public byte[] advertise() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(2);
        out.write(0x01);
        out.write(0x06);
        byte[] pid = productId.getBytes();
        byte[] id = uuid.getBytes();
        out.write(1 + 5 + pid.length + id.length);
        out.write(0xFF);
        out.write(0xFF);
        out.write(0xFF);
        out.write(1);
        out.write(localKey == null ? 0 : 1);
        out.write(pid.length);
        out.write(pid, 0, pid.length);
        out.write(id, 0, id.length);
        byte[] n = name.getBytes();
        out.write(1 + n.length);
        out.write(0x09);
        out.write(n, 0, n.length);
        return out.toByteArray();
    }

    /** A data point as its value bytes, or null. */
    public byte[] getDp(int id) {
        byte[] entry = dps.get(id);
        return entry == null ? null : Arrays.copyOfRange(entry, 4, entry.length);
    }

    /** Sets a data point on the device itself (a button pressed), reporting it to a paired phone. */
    public void setDp(int id, byte type, byte[] value) {
        putDp(id, type, value);
        if (paired) {
            notifyDps();
        }
    }

    private void putDp(int id, byte type, byte[] value) {
        byte[] entry = new byte[4 + value.length];
        entry[0] = (byte) id;
        entry[1] = type;
        entry[2] = (byte) (value.length >> 8);
        entry[3] = (byte) value.length;
        System.arraycopy(value, 0, entry, 4, value.length);
        dps.put(id, entry);
    }

    public boolean link(Link link) {
        if (this.link != null) {
            return false;
        }
        this.link = link;
        paired = false;
        return true;
    }

    /** The device drops its link (out of range, restarted). */
    public void disconnect() {
        Link old = link;
        link = null;
        paired = false;
        if (old != null) {
            old.onDisconnect();
        }
    }

    /** One frame written by the linked phone. */
    public void write(byte[] frame) {
        byte[] payload = Arrays.copyOfRange(frame, 1, frame.length);
        switch (frame[0]) {
            case INFO:
                reply(INFO, new byte[]{version[0], version[1], protocolVersion[0], protocolVersion[1]});
                break;
            case PAIR:
                String key = new String(payload);
                if (localKey == null || localKey.equals(key)) {
                    localKey = key;
                    paired = true;
                }
                reply(PAIR, new byte[]{(byte) (paired ? 0 : 1)});
                break;
            case DPS:
                if (paired) {
                    notifyDps();
                }
                break;
            case WRITE_DPS:
                if (paired) {
                    byte[] tlv = open(payload);
                    for (int i = 0; i + 4 <= tlv.length; ) {
                        int len = ((tlv[i + 2] & 0xFF) << 8) | (tlv[i + 3] & 0xFF);
                        putDp(tlv[i] & 0xFF, tlv[i + 1], Arrays.copyOfRange(tlv, i + 4, i + 4 + len));
                        i += 4 + len;
                    }
                    notifyDps();
                }
                break;
            case OTA_START:
                if (paired) {
                    imageSize = ((payload[0] & 0xFF) << 24) | ((payload[1] & 0xFF) << 16)
                            | ((payload[2] & 0xFF) << 8) | (payload[3] & 0xFF);
                    imageMd5 = Arrays.copyOfRange(payload, 4, payload.length);
                    image = new ByteArrayOutputStream();
                    reply(OTA_START, new byte[]{0});
                }
                break;
            case OTA_DATA:
                if (image != null) {
                    image.write(payload, 0, payload.length);
                    reply(OTA_DATA, new byte[]{0});
                }
                break;
            case OTA_END:
                if (image != null) {
                    byte[] bin = image.toByteArray();
                    image = null;
                    boolean good = bin.length == imageSize && bin.length >= 2 && Arrays.equals(md5(bin), imageMd5);
                    reply(OTA_END, new byte[]{(byte) (good ? 0 : 1)});
                    if (good) {
                        // the image's first two bytes are its version; the device restarts on it
                        version = new byte[]{bin[0], bin[1]};
                        disconnect();
                    }
                }
                break;
            default:
                break;
        }
    }

    private void notifyDps() {
        ByteArrayOutputStream tlv = new ByteArrayOutputStream();
        for (byte[] entry : dps.values()) {
            tlv.write(entry, 0, entry.length);
        }
        reply(DPS, seal(tlv.toByteArray()));
    }

    private void reply(byte type, byte[] payload) {
        if (link != null) {
            byte[] frame = new byte[payload.length + 1];
            frame[0] = type;
            System.arraycopy(payload, 0, frame, 1, payload.length);
            link.onNotify(frame);
        }
    }

    /** AES with the paired key over the data's hex text ended by a zero byte. */
    private byte[] seal(byte[] data) {
        StringBuilder hex = new StringBuilder();
        for (byte b : data) {
            hex.append(String.format("%02x", b));
        }
        hex.append('\0');
        return aes(Cipher.ENCRYPT_MODE, hex.toString().getBytes());
    }

    private byte[] open(byte[] sealed) {
        String hex = new String(aes(Cipher.DECRYPT_MODE, sealed));
        hex = hex.substring(0, hex.indexOf('\0'));
        byte[] data = new byte[hex.length() / 2];
        for (int i = 0; i < data.length; i++) {
            data[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        return data;
    }

    private byte[] aes(int mode, byte[] input) {
        try {
            Cipher cipher = Cipher.getInstance("AES");
            cipher.init(mode, new SecretKeySpec(localKey.getBytes(), "AES"));
            return cipher.doFinal(input);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static byte[] md5(byte[] data) {
        try {
            return MessageDigest.getInstance("MD5").digest(data);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
