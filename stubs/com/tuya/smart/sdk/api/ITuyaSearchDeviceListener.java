package com.tuya.smart.sdk.api;

import com.tuya.smart.sdk.enums.DeviceActiveEnum;

/**
 * Stand-in for the vendor SDK's LAN discovery listener: a device seen on the LAN by its id.
 */
public interface ITuyaSearchDeviceListener {
    void onDeviceFind(String gwId, DeviceActiveEnum active);
}
