package com.inuker.bluetooth.library.connect.response;

/**
 * Stand-in for BluetoothKit's connect callback; code 0 is success.
 */
public interface BleConnectResponse {

    /**
     * BluetoothKit's also passes the device's GATT profile.
     */
    void onResponse(int code);
}
