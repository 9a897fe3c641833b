package com.tuya.smart.sdk.api;

/**
 * Stand-in for the vendor SDK's listener on one group: data points and online state.
 */
public interface IGroupListener {

    void onDpUpdate(String dpStr);

    void onStatusChanged(boolean online);

    void onNetworkStatusChanged(boolean status);
}
