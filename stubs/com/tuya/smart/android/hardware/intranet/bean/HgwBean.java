package com.tuya.smart.android.hardware.intranet.bean;

/**
 * Stand-in for the vendor SDK's record of a gateway found on the local network.
 */
public class HgwBean {

    public String gwId;
    public String ip;
    public String version;

    public String getGwId() {
        return gwId;
    }

    public void setGwId(String gwId) {
        this.gwId = gwId;
    }
}
