package standin;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the radio world around the phone: the Wi-Fi networks in range (name and
 * password), the one the phone is on, and the stand-in devices within reach, waiting to be
 * added or already on the LAN.
 */
public final class Air {

    private static Air instance = new Air();

    private final Map<String, String> networks = new HashMap<>();
    private final List<PairingDevice> devices = new ArrayList<>();
    private String phoneSsid;

    public static Air get() {
        return instance;
    }

    /** No network and no device, the phone on no Wi-Fi; for tests. */
    public static void reset() {
        instance = new Air();
    }

    public void addNetwork(String ssid, String password) {
        networks.put(ssid, password);
    }

    /** The phone joins a network: a home network with its password, or a device's hotspot. */
    public boolean connectPhone(String ssid, String password) {
        String expected = networks.get(ssid);
        if (expected == null && findByHotspot(ssid) == null) {
            return false;
        }
        if (expected != null && !expected.equals(password)) {
            return false;
        }
        phoneSsid = ssid;
        return true;
    }

    public void disconnectPhone(String ssid) {
        if (ssid != null && ssid.equals(phoneSsid)) {
            phoneSsid = null;
        }
    }

    public String getPhoneSsid() {
        return phoneSsid;
    }

    public List<String> getNetworkNames() {
        return new ArrayList<>(networks.keySet());
    }

    /** Whether a device can join the network with this password. */
    boolean canJoin(String ssid, String password) {
        return ssid != null && networks.containsKey(ssid) && networks.get(ssid).equals(password == null ? "" : password);
    }

    public void add(PairingDevice device) {
        devices.add(device);
    }

    public void remove(PairingDevice device) {
        devices.remove(device);
    }

    public List<PairingDevice> getDevices() {
        return new ArrayList<>(devices);
    }

    public PairingDevice findByHotspot(String ssid) {
        for (PairingDevice device : devices) {
            if (ssid != null && ssid.equals(device.getHotspot())) {
                return device;
            }
        }
        return null;
    }

    /** The device already added under this id that is within reach, or null. */
    public PairingDevice findJoined(String devId) {
        for (PairingDevice device : devices) {
            if (devId != null && devId.equals(device.getDevId())) {
                return device;
            }
        }
        return null;
    }
}
