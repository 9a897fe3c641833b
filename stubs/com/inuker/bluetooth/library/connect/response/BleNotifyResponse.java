package com.inuker.bluetooth.library.connect.response;

/**
 * Stand-in for BluetoothKit's notify callback: each value the linked device notifies.
 */
public interface BleNotifyResponse {

    /**
     * BluetoothKit's also passes the service and characteristic UUIDs.
     */
    void onNotify(byte[] value);
}
