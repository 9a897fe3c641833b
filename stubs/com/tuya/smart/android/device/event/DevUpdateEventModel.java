package com.tuya.smart.android.device.event;

/**
 * Stand-in for the vendor SDK's event: one device's online state or info changed.
 */
public class DevUpdateEventModel {

    private final String devId;

    public DevUpdateEventModel(String devId) {
        this.devId = devId;
    }

    public String getDevId() {
        return devId;
    }
}
