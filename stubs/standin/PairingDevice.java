package standin;

import com.tuya.smart.android.network.ApiParams;
import com.tuya.smart.android.network.http.BusinessResponse;

/**
 * Stand-in for a device waiting to be added: a Wi-Fi device in EZ, AP or QR mode, a Zigbee
 * gateway on the LAN, a Zigbee sub-device in pairing mode, or a cellular device online by itself
 * (bound by the code on it). Handed the Wi-Fi name, password
 * and token it joins the network and activates itself with the cloud; with a wrong password it
 * stays off the network, with a wrong token the cloud refuses it.
 */
public final class PairingDevice {

    public enum Mode { EZ, AP, QR, GATEWAY, SUB, CELLULAR }

    private final String uuid;
    private final String name;
    private final String productId;
    private final int capability;
    private final Mode mode;
    private String devId;
    private int signal = -50;

    public PairingDevice(String uuid, String name, String productId, String category, int capability, Mode mode) {
        this.uuid = uuid;
        this.name = name;
        this.productId = productId;
        this.capability = capability;
        this.mode = mode;
        // The maker's product is known to the cloud, with its category and its React Native panel.
        if (Cloud.get().homes().product(productId) == null) {
            com.tuya.smart.sdk.bean.ProductBean product = new com.tuya.smart.sdk.bean.ProductBean();
            product.setId(productId);
            product.setName(name);
            product.setCategory(category);
            product.setCapability(capability);
            Cloud.get().homeScreen().publishPanel(product);
            Cloud.get().homes().addProduct(product);
        }
    }

    public String getUuid() {
        return uuid;
    }

    public String getName() {
        return name;
    }

    public Mode getMode() {
        return mode;
    }

    /** The cloud's id once the device is added, else null. */
    public String getDevId() {
        return devId;
    }

    /** The hotspot a device in AP mode opens for the phone. */
    public String getHotspot() {
        return mode == Mode.AP && devId == null ? "SmartLife-" + uuid.substring(Math.max(0, uuid.length() - 4)) : null;
    }

    public int getSignal() {
        return signal;
    }

    public void setSignal(int signal) {
        this.signal = signal;
    }

    /**
     * Hears the Wi-Fi settings and token (EZ broadcast, AP hotspot or QR code): joins the network
     * and activates. Returns whether it was added.
     */
    public boolean receive(String ssid, String password, String token) {
        if (devId != null || !Air.get().canJoin(ssid, password)) {
            return false;
        }
        return activate(token, null);
    }

    /** A gateway on the LAN takes the token straight from the phone. */
    public boolean receiveToken(String token) {
        return mode == Mode.GATEWAY && devId == null && activate(token, null);
    }

    /** A cellular device, reached by the cloud, activates with the token the cloud hands it. */
    boolean activateOnline(String token) {
        return mode == Mode.CELLULAR && devId == null && activate(token, null);
    }

    /** A gateway lets the sub-devices in pairing mode within reach join through it. */
    public void openForSubDevices(String token) {
        if (mode != Mode.GATEWAY || devId == null) {
            return;
        }
        for (PairingDevice device : Air.get().getDevices()) {
            if (device.mode == Mode.SUB && device.devId == null) {
                device.activate(token, devId);
            }
        }
    }

    private boolean activate(String token, String gwId) {
        ApiParams params = new ApiParams("tuya.device.active", "1.0");
        params.putPostData("token", token);
        params.putPostData("uuid", uuid);
        params.putPostData("name", name);
        params.putPostData("productId", productId);
        params.putPostData("capability", capability);
        params.putPostData("gwId", gwId);
        // The firmware's protocol and baseline versions.
        params.putPostData("pv", "2.2");
        params.putPostData("bv", "40.00");
        BusinessResponse response = Cloud.get().request(params);
        if (response.isSuccess()) {
            devId = response.getResult();
        }
        return response.isSuccess();
    }
}
