package com.tuya.smart.android.common.log;

/**
 * Stand-in for the vendor SDK's log record of a slow panel download.
 */
public class LogUiDownloadTimeBean {
    private int elapsed_time;
    private String network_type;
    private String uiid;

    public void setElapsed_time(int elapsedTime) {
        this.elapsed_time = elapsedTime;
    }

    public void setNetwork_type(String networkType) {
        this.network_type = networkType;
    }

    public void setUiid(String uiid) {
        this.uiid = uiid;
    }
}
