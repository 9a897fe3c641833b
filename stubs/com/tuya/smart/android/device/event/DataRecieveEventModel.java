package com.tuya.smart.android.device.event;

/**
 * Stand-in for the vendor SDK's event: a device answered a data query; data is JSON with
 * reqType and data.
 */
public class DataRecieveEventModel {

    private final String devId;
    private final String data;

    public DataRecieveEventModel(String devId, String data) {
        this.devId = devId;
        this.data = data;
    }

    public String getDevId() {
        return devId;
    }

    public String getData() {
        return data;
    }
}
