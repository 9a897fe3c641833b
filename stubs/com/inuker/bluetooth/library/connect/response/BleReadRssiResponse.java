package com.inuker.bluetooth.library.connect.response;

/**
 * Stand-in for BluetoothKit's RSSI read callback; code 0 is success.
 */
public interface BleReadRssiResponse {

    void onResponse(int code, Integer data);
}
