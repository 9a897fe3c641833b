package com.inuker.bluetooth.library.connect.listener;

/**
 * Stand-in for BluetoothKit's link state listener.
 */
public interface BleConnectStatusListener {

    int STATUS_CONNECTED = 0x10;
    int STATUS_DISCONNECTED = 0x20;

    void onConnectStatusChanged(String mac, int status);
}
