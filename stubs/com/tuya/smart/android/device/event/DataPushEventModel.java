package com.tuya.smart.android.device.event;

/**
 * Stand-in for the vendor SDK's event: the cloud pushed a message about a device (type, data,
 * time in seconds).
 */
public class DataPushEventModel {

    private final String devId;
    private final String etype;
    private final String edata;
    private final long timestamp;

    public DataPushEventModel(String devId, String etype, String edata, long timestamp) {
        this.devId = devId;
        this.etype = etype;
        this.edata = edata;
        this.timestamp = timestamp;
    }

    public String getDevId() {
        return devId;
    }

    public String getEtype() {
        return etype;
    }

    public String getEdata() {
        return edata;
    }

    public long getTimestamp() {
        return timestamp;
    }
}
