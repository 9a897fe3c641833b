package com.inuker.bluetooth.library;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.inuker.bluetooth.library.connect.listener.BleConnectStatusListener;
import com.inuker.bluetooth.library.connect.response.BleConnectResponse;
import com.inuker.bluetooth.library.connect.response.BleNotifyResponse;
import com.inuker.bluetooth.library.connect.response.BleReadRssiResponse;
import com.inuker.bluetooth.library.search.SearchRequest;
import com.inuker.bluetooth.library.search.SearchResult;
import com.inuker.bluetooth.library.search.response.SearchResponse;

import java.util.HashMap;
import java.util.Map;

import standin.BleDevice;
import standin.BleRadio;

/**
 * Stand-in for BluetoothKit's client: searches, links and talks to the devices of the stand-in
 * radio; every answer comes on the main thread.
 */
public class BluetoothClient {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private SearchResponse searching;
    private Runnable searchEnd;
    private BleRadio.Listener inRange;
    private final Map<String, BleNotifyResponse> notifies = new HashMap<>();
    private final Map<String, BleConnectStatusListener> statusListeners = new HashMap<>();

    public BluetoothClient(Context context) {
    }

    /**
     * Hears every device in range at once, and those coming into range, until the request's time
     * is up.
     */
    public void search(SearchRequest request, final SearchResponse response) {
        stopSearch();
        searching = response;
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                if (searching != response) {
                    return;
                }
                response.a();
                // Every device already in range is reported once, in one burst, right after start,
                // where BluetoothKit reports advertisements as its scan hears them.
                for (BleDevice device : BleRadio.get().getDevices()) {
                    heard(response, device);
                }
            }
        });
        inRange = new BleRadio.Listener() {
            @Override
            public void onInRange(final BleDevice device) {
                MAIN.post(new Runnable() {
                    @Override
                    public void run() {
                        if (searching == response) {
                            heard(response, device);
                        }
                    }
                });
            }
        };
        BleRadio.get().addListener(inRange);
        searchEnd = new Runnable() {
            @Override
            public void run() {
                searching = null;
                BleRadio.get().removeListener(inRange);
                response.b();
            }
        };
        MAIN.postDelayed(searchEnd, request.getDuration());
    }

    private static void heard(SearchResponse response, BleDevice device) {
        if (!device.isLinked()) {
            response.onDeviceFounded(new SearchResult(device.getName(), device.getMac(),
                    device.getRssi(), device.advertise()));
        }
    }

    public void stopSearch() {
        final SearchResponse response = searching;
        if (response != null) {
            searching = null;
            BleRadio.get().removeListener(inRange);
            MAIN.removeCallbacks(searchEnd);
            MAIN.post(new Runnable() {
                @Override
                public void run() {
                    response.c();
                }
            });
        }
    }

    public void connect(final String mac, final BleConnectResponse response) {
        BleDevice device = BleRadio.get().find(mac);
        final boolean linked = device != null && device.link(new BleDevice.Link() {
            @Override
            public void onNotify(final byte[] frame) {
                MAIN.post(new Runnable() {
                    @Override
                    public void run() {
                        BleNotifyResponse notify = notifies.get(mac);
                        if (notify != null) {
                            notify.onNotify(frame);
                        }
                    }
                });
            }

            @Override
            public void onDisconnect() {
                MAIN.post(new Runnable() {
                    @Override
                    public void run() {
                        notifies.remove(mac);
                        BleConnectStatusListener listener = statusListeners.remove(mac);
                        if (listener != null) {
                            listener.onConnectStatusChanged(mac, BleConnectStatusListener.STATUS_DISCONNECTED);
                        }
                    }
                });
            }
        });
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                response.onResponse(linked ? 0 : -1);
            }
        });
    }

    public void registerConnectStatusListener(String mac, BleConnectStatusListener listener) {
        statusListeners.put(mac, listener);
    }

    /**
     * Takes no service or characteristic UUIDs and sends no response code, unlike BluetoothKit's
     * notify; every frame from the device goes to this one response.
     */
    public void notify(String mac, BleNotifyResponse response) {
        notifies.put(mac, response);
    }

    /**
     * No service or characteristic UUIDs and no write response, unlike BluetoothKit's write; a
     * value sent to a device that is not linked is dropped without any report.
     */
    public void write(String mac, byte[] value) {
        BleDevice device = BleRadio.get().find(mac);
        if (device != null && device.isLinked()) {
            device.write(value);
        }
    }

    /** Drops the link; the device answers no more, and no disconnect is reported for it. */
    public void disconnect(String mac) {
        notifies.remove(mac);
        statusListeners.remove(mac);
        BleDevice device = BleRadio.get().find(mac);
        if (device != null) {
            device.disconnect();
        }
    }

    public void readRssi(String mac, final BleReadRssiResponse response) {
        BleDevice device = BleRadio.get().find(mac);
        final boolean linked = device != null && device.isLinked();
        final int rssi = device == null ? 0 : device.getRssi();
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                response.onResponse(linked ? 0 : -1, rssi);
            }
        });
    }
}
