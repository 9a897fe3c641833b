package com.tuya.smart.sdk.bean;

/**
 * Stand-in for the vendor SDK's entry in the list of devices that can join a group: the device
 * and whether it is already in the group.
 */
public class GroupDeviceBean {

    private DeviceBean deviceBean;
    private boolean checked;

    public GroupDeviceBean(DeviceBean deviceBean, boolean checked) {
        this.deviceBean = deviceBean;
        this.checked = checked;
    }

    public DeviceBean getDeviceBean() {
        return deviceBean;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
