package com.tuya.smart.android.device.event;

/**
 * Stand-in for the vendor SDK's event: a device reported data points (dp is their JSON).
 */
public class DpUpdateEventModel {

    private final String devId;
    private final String dp;

    public DpUpdateEventModel(String devId, String dp) {
        this.devId = devId;
        this.dp = dp;
    }

    public String getDevId() {
        return devId;
    }

    public String getDp() {
        return dp;
    }
}
