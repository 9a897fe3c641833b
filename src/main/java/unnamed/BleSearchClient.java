/*
 * A thin wrapper that forwards each call to one library BluetoothClient, addressing devices by
 * mac; BleClientManager holds the single instance the app uses.
 */
package unnamed;

import android.content.Context;

import com.inuker.bluetooth.library.BluetoothClient;
import com.inuker.bluetooth.library.connect.listener.BleConnectStatusListener;
import com.inuker.bluetooth.library.connect.response.BleConnectResponse;
import com.inuker.bluetooth.library.connect.response.BleNotifyResponse;
import com.inuker.bluetooth.library.connect.response.BleReadRssiResponse;
import com.inuker.bluetooth.library.search.SearchRequest;
import com.inuker.bluetooth.library.search.response.SearchResponse;

/**
 * The app's Bluetooth LE client: searches for devices, links to one by its address, writes frames
 * to it and hears what it notifies.
 */
public class BleSearchClient {

    private final BluetoothClient client;

    public BleSearchClient(Context context) {
        client = new BluetoothClient(context);
    }

    public void startSearch(SearchRequest request, SearchResponse response) {
        client.search(request, response);
    }

    public void stopSearch() {
        client.stopSearch();
    }

    /**
     * Links to the device; frames it notifies go to notifyResponse, and a dropped link to
     * statusListener.
     */
    public void connect(String mac, BleConnectResponse response, BleNotifyResponse notifyResponse,
                        BleConnectStatusListener statusListener) {
        // The status and notify listeners are registered before connecting, so both are already in
        // place when the link comes up.
        client.registerConnectStatusListener(mac, statusListener);
        client.notify(mac, notifyResponse);
        client.connect(mac, response);
    }

    public void write(String mac, byte[] value) {
        client.write(mac, value);
    }

    public void disconnect(String mac) {
        client.disconnect(mac);
    }

    /**
     * The signal strength arrives later through response, not as a return value.
     */
    public void readRssi(String mac, BleReadRssiResponse response) {
        client.readRssi(mac, response);
    }
}
