package standin;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.network.ApiParams;

import java.io.ByteArrayOutputStream;
import java.nio.charset.Charset;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/**
 * Stand-in for one BLE mesh node (a light, a plug, a mesh gateway): it advertises its mesh name,
 * vendor id and mesh address, takes a phone's login with the mesh name and password, is given a
 * mesh (name, password, address), keeps its data points, joins group local ids, takes a firmware
 * image, and a gateway takes Wi-Fi settings and a pairing token, joining the cloud with them. Commands from a phone linked to any node of the
 * same mesh reach it through the mesh; a powered-off node hears nothing.
 */
public class MeshNode extends BleDevice {

    /** Frame types, first byte of each frame; answers carry the same type and a status byte. */
    public static final byte LOGIN = 0x21, PROVISION = 0x22, GROUP = 0x26, OTA_START = 0x29,
            OTA_DATA = 0x2A, OTA_END = 0x2B, WIFI = 0x2C;

    public static final String NEW_NAME = "out_of_mesh";
    public static final String NEW_PASSWORD = "123456";
    static final Charset UTF8 = Charset.forName("UTF-8");

    private final int vendorId;
    private final int productKey;
    private String meshName = NEW_NAME;
    private String password = NEW_PASSWORD;
    private int address;
    private String firmware;
    private boolean powered = true;
    private final JSONObject dps = new JSONObject(true);
    private final Set<Integer> groups = new HashSet<>();
    private Link phone;
    private boolean loggedIn;
    private int otaTarget;
    private ByteArrayOutputStream image;
    private String wifiSsid;
    private String wifiToken;

    /** vendorId: the product code the mesh knows it by (ending in 08 for a gateway); firmware e.g. "1.0". */
    public MeshNode(String mac, int vendorId, int productKey, String firmware, String dpsJson) {
        super(mac, NEW_NAME, mac, Integer.toHexString(vendorId), -50, new byte[]{1, 0});
        this.vendorId = vendorId;
        this.productKey = productKey;
        this.firmware = firmware;
        if (dpsJson != null) {
            dps.putAll(JSON.parseObject(dpsJson));
        }
    }

    public int getVendorId() {
        return vendorId;
    }

    public String getMeshName() {
        return meshName;
    }

    public int getAddress() {
        return address;
    }

    public String getFirmware() {
        return firmware;
    }

    public boolean isPowered() {
        return powered;
    }

    /** Power cut or restored; a node without power drops its link and hears nothing. */
    public void setPowered(boolean powered) {
        this.powered = powered;
        if (!powered) {
            disconnect();
        }
        MeshNetwork.get().reportStatus(this);
    }

    public Object getDp(String dpId) {
        return dps.get(dpId);
    }

    public JSONObject getDps() {
        return new JSONObject(dps);
    }

    public boolean inGroup(int localId) {
        return groups.contains(localId);
    }

    public String getWifiSsid() {
        return wifiSsid;
    }

    public String getWifiToken() {
        return wifiToken;
    }

    /** Data points set from the phone or by the node's own button; the node reports them. */
    public void setDps(String dpsJson) {
        dps.putAll(JSON.parseObject(dpsJson));
        MeshNetwork.get().report(this, dpsJson);
    }

    /** Back to a new node, as after a factory reset or a removal from its mesh. */
    void reset() {
        meshName = NEW_NAME;
        password = NEW_PASSWORD;
        address = 0;
        groups.clear();
    }

    void group(int localId, boolean add) {
        if (add) {
            groups.add(localId);
        } else {
            groups.remove(localId);
        }
    }

    boolean matches(String name, String pass) {
        return meshName.equals(name) && password.equals(pass);
    }

    /**
     * Flags, local name (the mesh name) and manufacturer data: company 0x0211, vendor id, mesh
     * address, product key (each two bytes, low first) and the firmware as major and minor
     * nibbles. A node without power sends nothing.
     */
    @Override
    public byte[] advertise() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        if (!powered) {
            return out.toByteArray();
        }
        // Nothing here bounds the length: in the Bluetooth standard, legacy advertising data holds
        // at most 31 bytes. The flags take 3 bytes, the name takes 2 plus its length, and the
        // manufacturer data takes 11. So a mesh name longer than 15 bytes in UTF-8 yields an
        // advertisement that no real node could send.
        out.write(2);
        out.write(0x01);
        out.write(0x06);
        byte[] n = meshName.getBytes(UTF8);
        out.write(1 + n.length);
        out.write(0x09);
        out.write(n, 0, n.length);
        String[] v = firmware.split("\\.");
        byte[] data = {(byte) 0xFF, 0x11, 0x02, (byte) vendorId, (byte) (vendorId >> 8), (byte) address,
                (byte) (address >> 8), (byte) productKey, (byte) (productKey >> 8),
                (byte) ((Integer.parseInt(v[0]) << 4) | Integer.parseInt(v[1]))};
        out.write(data.length);
        out.write(data, 0, data.length);
        return out.toByteArray();
    }

    @Override
    public boolean link(Link link) {
        if (!powered || !super.link(link)) {
            return false;
        }
        phone = link;
        loggedIn = false;
        return true;
    }

    @Override
    public void disconnect() {
        phone = null;
        loggedIn = false;
        super.disconnect();
    }

    /** One frame written by the linked phone. */
    @Override
    public void write(byte[] frame) {
        byte[] payload = Arrays.copyOfRange(frame, 1, frame.length);
        switch (frame[0]) {
            case LOGIN: {
                String[] creds = new String(payload, UTF8).split("\0", -1);
                loggedIn = creds.length == 2 && matches(creds[0], creds[1]);
                answer(LOGIN, loggedIn ? 0 : 1);
                if (loggedIn) {
                    MeshNetwork.get().reportStatuses(meshName);
                }
                break;
            }
            case PROVISION: {
                if (!loggedIn) {
                    answer(PROVISION, 1);
                    break;
                }
                String[] creds = new String(payload, 2, payload.length - 2, UTF8).split("\0", -1);
                address = word(payload, 0);
                meshName = creds[0];
                password = creds[1];
                answer(PROVISION, 0);
                break;
            }
            case GROUP: {
                int reached = loggedIn ? MeshNetwork.get().group(meshName, word(payload, 0), word(payload, 2), payload[4] == 1) : 0;
                answer(GROUP, reached > 0 ? 0 : 1);
                break;
            }
            case OTA_START:
                otaTarget = word(payload, 0);
                image = loggedIn && MeshNetwork.get().find(meshName, otaTarget) != null ? new ByteArrayOutputStream() : null;
                answer(OTA_START, image != null ? 0 : 1);
                break;
            case OTA_DATA:
                if (image != null) {
                    image.write(payload, 0, payload.length);
                }
                answer(OTA_DATA, image != null ? 0 : 1);
                break;
            case OTA_END: {
                MeshNode target = image == null ? null : MeshNetwork.get().find(meshName, otaTarget);
                // the image's first two bytes are its version (digits in the nibbles, 0x01 0x02 is 1.2)
                byte[] bin = image == null ? new byte[0] : image.toByteArray();
                image = null;
                if (target != null && bin.length >= 2) {
                    target.firmware = version(bin[0]) + "." + version(bin[1]);
                    answer(OTA_END, 0);
                    if (target == this) {
                        // the node restarts on its new firmware
                        disconnect();
                    }
                } else {
                    answer(OTA_END, 1);
                }
                break;
            }
            case WIFI: {
                String[] wifi = new String(payload, UTF8).split("\0", -1);
                boolean gateway = loggedIn && Integer.toHexString(vendorId).endsWith("08") && wifi.length == 3;
                if (gateway) {
                    wifiSsid = wifi[0];
                    wifiToken = wifi[2];
                }
                answer(WIFI, gateway ? 0 : 1);
                if (gateway && Air.get().canJoin(wifi[0], wifi[1])) {
                    activate(wifi[2]);
                }
                break;
            }
            default:
                super.write(frame);
                break;
        }
    }

    /** A gateway on the Wi-Fi joins the cloud with the token, as the node of its mesh it is. */
    private void activate(String token) {
        ApiParams params = new ApiParams("tuya.device.mesh.active", "1.0");
        params.putPostData("token", token);
        params.putPostData("uuid", getMac());
        params.putPostData("pcc", String.format("%04x", vendorId));
        params.putPostData("nodeId", String.format("%04x", address));
        Cloud.get().request(params);
    }

    private void answer(byte type, int status) {
        if (phone != null) {
            phone.onNotify(new byte[]{type, (byte) status});
        }
    }

    private static int word(byte[] data, int offset) {
        return (data[offset] & 0xFF) | ((data[offset + 1] & 0xFF) << 8);
    }

    private static String version(byte b) {
        int high = (b >> 4) & 0x0f;
        return (high > 0 ? String.valueOf(high) : "") + (b & 0x0f);
    }
}
