package standin;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the phone's Bluetooth LE radio: the stand-in devices in its range.
 */
public final class BleRadio {

    /** Hears a device come into range. */
    public interface Listener {
        void onInRange(BleDevice device);
    }

    private static BleRadio instance = new BleRadio();

    private final List<BleDevice> devices = new ArrayList<>();
    private final List<Listener> listeners = new ArrayList<>();

    public static BleRadio get() {
        return instance;
    }

    /** No device in range, as a fresh radio; for tests. */
    public static void reset() {
        instance = new BleRadio();
    }

    /** The device comes into range. */
    public void add(BleDevice device) {
        devices.add(device);
        for (Listener listener : new ArrayList<>(listeners)) {
            listener.onInRange(device);
        }
    }

    /** The device goes out of range, dropping its link. */
    public void remove(BleDevice device) {
        devices.remove(device);
        device.disconnect();
    }

    public void addListener(Listener listener) {
        listeners.add(listener);
    }

    public void removeListener(Listener listener) {
        listeners.remove(listener);
    }

    public List<BleDevice> getDevices() {
        return new ArrayList<>(devices);
    }

    public BleDevice find(String mac) {
        for (BleDevice device : devices) {
            if (device.getMac().equals(mac)) {
                return device;
            }
        }
        return null;
    }
}
