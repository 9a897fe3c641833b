package com.tuya.smart.home.sdk.api;

/**
 * Stand-in for the vendor home SDK's listener on a home's devices and groups coming and going.
 */
public interface ITuyaHomeStatusListener {

    void onDeviceAdded(String devId);

    void onDeviceRemoved(String devId);

    void onGroupAdded(long groupId);

    void onGroupRemoved(long groupId);
}
