package com.tuya.smart.sdk.api;

/**
 * Stand-in for the vendor SDK's listener on one device: data points, removal, online state.
 */
public interface IDevListener {

    void onDpUpdate(String devId, String dpStr);

    void onRemoved(String devId);

    void onStatusChanged(String devId, boolean online);

    void onNetworkStatusChanged(String devId, boolean status);

    void onDevInfoUpdate(String devId);
}
