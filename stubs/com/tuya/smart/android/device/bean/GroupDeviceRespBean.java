package com.tuya.smart.android.device.bean;

/**
 * Stand-in for the vendor SDK's cloud reply for a device that can join a group, and whether it is in it.
 */
public class GroupDeviceRespBean {

    private String devId;
    private boolean checked;

    public String getDevId() {
        return devId;
    }

    public void setDevId(String devId) {
        this.devId = devId;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
