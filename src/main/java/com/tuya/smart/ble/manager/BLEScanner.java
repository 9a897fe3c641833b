/*
 * Parses raw advertisement bytes into BLEScanDevBean values and sorts them by their bound flag.
 * Unbound devices go to the config list through parseScanDevice, and bound ones go to the found
 * list through the search started by startSearch. Each add first removes earlier entries with the
 * same uuid, so each list holds at most one entry per uuid. One shared instance holds both lists,
 * the listener and the scanning flag. pauseSearch and stopSearch both end the search, but only
 * stopSearch clears the found list. Both lists are copy-on-write, so iterating them sees a
 * snapshot even while callbacks add or remove entries.
 */
package com.tuya.smart.ble.manager;

import com.inuker.bluetooth.library.search.SearchRequest;
import com.inuker.bluetooth.library.search.SearchResult;
import com.inuker.bluetooth.library.search.response.SearchResponse;
import com.tuya.smart.ble.bean.BLEScanDevBean;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import unnamed.BleClientManager;

/**
 * Reads single-point BLE advertisements and keeps two lists: devices offered for adding (heard by
 * the config screen's scan, getConfigDevices()) and devices heard by its own search for added devices to link
 * (getFoundDevices()).
 */
public class BLEScanner {

    /**
     * onSearchFinished(): the own search ended; onDeviceFound(): it heard a device.
     */
    public interface OnScanListener {
        void onSearchFinished();

        void onDeviceFound();
    }

    private static final int SEARCH_TIME = 60000;

    /** Manufacturer data with the test company id 0xFFFF, frame type 1: a single-point device. */
    private static final int AD_MANUFACTURER = 0xFF;
    private static final int FRAME_SINGLE = 1;

    /**
     * Built eagerly and shared, so every caller sees the same lists and the same scanning flag.
     */
    private static final BLEScanner instance = new BLEScanner();

    private final List<BLEScanDevBean> configDevices = new CopyOnWriteArrayList<>();
    private final List<BLEScanDevBean> foundDevices = new CopyOnWriteArrayList<>();
    private OnScanListener listener;
    /**
     * Guards startSearch against a second concurrent search; it is cleared by pauseSearch or by
     * the search's b() callback.
     */
    private boolean scanning;

    public static BLEScanner getInstance() {
        return instance;
    }

    /**
     * A device not yet bound, from one advertisement; it is offered for adding. Null for any
     * other advertisement.
     */
    public BLEScanDevBean parseScanDevice(String devName, String address, int rssi, byte[] scanData) {
        BLEScanDevBean bean = parse(devName, address, rssi, scanData);
        // Bound devices are left to the own search, so the config list only ever holds unbound
        // devices.
        if (bean == null || bean.getScanDataBean().isBound()) {
            return null;
        }
        // Removing any earlier entry with this uuid before the add keeps one entry per device, now
        // carrying the latest rssi and name.
        removeConfigDevice(bean.getScanDataBean().getDevUuIdString());
        configDevices.add(bean);
        return bean;
    }

    /**
     * Walks the advertisement as length-prefixed structures: byte i is the length L, which counts
     * the type byte; byte i+1 is the type; bytes i+2 to i+L are the payload. The first
     * manufacturer structure whose payload starts with two 0xFF bytes and frame byte 1 is decoded
     * as follows: payload[3] nonzero means bound, payload[4] is the product id length P, then come
     * P bytes of product id, and the remaining bytes are the uuid. Example: payload FF FF 01 00 02
     * 'a' 'b' 'x' 'y' 'z' gives an unbound device with product "ab" and uuid "xyz".
     */
    private static BLEScanDevBean parse(String devName, String address, int rssi, byte[] scanData) {
        if (scanData == null) {
            return null;
        }
        int i = 0;
        // Requires both the length byte and the type byte to be inside the array.
        while (i + 1 < scanData.length) {
            int len = scanData[i] & 0xFF;
            // A zero length ends the walk, and so does a length that would run past the array.
            if (len == 0 || i + 1 + len > scanData.length) {
                break;
            }
            byte[] data = Arrays.copyOfRange(scanData, i + 2, i + 1 + len);
            // data.length > 5 guarantees that bytes 0 to 4 exist before the header, the bound flag
            // and the product id length are read.
            if ((scanData[i + 1] & 0xFF) == AD_MANUFACTURER && data.length > 5
                    && (data[0] & 0xFF) == 0xFF && (data[1] & 0xFF) == 0xFF && data[2] == FRAME_SINGLE) {
                int pidLen = data[4] & 0xFF;
                // At least one uuid byte must follow the product id; otherwise the whole
                // advertisement yields null and later structures are not tried.
                if (5 + pidLen >= data.length) {
                    return null;
                }
                // Both strings are decoded with the platform default charset.
                String productId = new String(data, 5, pidLen);
                String uuid = new String(data, 5 + pidLen, data.length - 5 - pidLen);
                return new BLEScanDevBean(address, devName, rssi,
                        new BLEScanDevBean.ScanDataBean(uuid, productId, data[3] != 0));
            }
            // Skips the length byte plus L bytes to land on the next structure's length byte.
            i += 1 + len;
        }
        return null;
    }

    public void setOnScanListener(OnScanListener onScanListener) {
        listener = onScanListener;
    }

    /** Forgets a device heard by the own search, so it must be heard again. */
    public void removeFoundDevice(String uuid) {
        // find gathers the matches into a separate list first, and removeAll then drops every
        // entry with that uuid.
        foundDevices.removeAll(find(foundDevices, uuid));
    }

    /** Takes a device off the devices offered for adding. */
    public void removeConfigDevice(String uuid) {
        configDevices.removeAll(find(configDevices, uuid));
    }

    private static List<BLEScanDevBean> find(List<BLEScanDevBean> list, String uuid) {
        List<BLEScanDevBean> result = new ArrayList<>();
        for (BLEScanDevBean bean : list) {
            // Matching is an exact, case-sensitive comparison of the uuid strings.
            if (bean.getScanDataBean().getDevUuIdString().equals(uuid)) {
                result.add(bean);
            }
        }
        return result;
    }

    public List<BLEScanDevBean> getConfigDevices() {
        return configDevices;
    }

    public List<BLEScanDevBean> getFoundDevices() {
        return foundDevices;
    }

    /** Starts the own search for added devices. */
    public void startSearch() {
        // A call made while a search runs does nothing, so the listener never sees overlapping
        // searches.
        if (scanning) {
            return;
        }
        scanning = true;
        SearchRequest request = new SearchRequest.Builder().a(SEARCH_TIME).build();
        BleClientManager.getInstance().getClient().startSearch(request, new SearchResponse() {
            @Override
            public void a() {
            }

            @Override
            public void onDeviceFounded(SearchResult device) {
                BLEScanDevBean bean = parse(device.getName(), device.getAddress(), device.rssi, device.scanRecord);
                // Only bound devices are kept here, the mirror image of parseScanDevice. The old
                // entry for the uuid is dropped first, and the listener is told after the add, so
                // the list it reads already holds the new entry.
                if (bean != null && bean.getScanDataBean().isBound()) {
                    BLEScanner.this.removeFoundDevice(bean.getScanDataBean().getDevUuIdString());
                    foundDevices.add(bean);
                    if (listener != null) {
                        listener.onDeviceFound();
                    }
                }
            }

            @Override
            public void b() {
                // The flag is cleared before the listener is notified, so startSearch called from
                // onSearchFinished is not ignored.
                scanning = false;
                if (listener != null) {
                    listener.onSearchFinished();
                }
            }

            @Override
            public void c() {
            }
        });
    }

    /** Pauses the own search while a device is being linked; what it heard stays. */
    public void pauseSearch() {
        // The client is only stopped when this class started a search, so calling this while idle
        // does nothing.
        if (scanning) {
            scanning = false;
            BleClientManager.getInstance().getClient().stopSearch();
        }
    }

    /** Ends the own search and forgets what it heard. */
    public void stopSearch() {
        pauseSearch();
        // Unlike pauseSearch, this also drops the found list; the config list is left untouched.
        foundDevices.clear();
    }

    public boolean isScanning() {
        return scanning;
    }
}
