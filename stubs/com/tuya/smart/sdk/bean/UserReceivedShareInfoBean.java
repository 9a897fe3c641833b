package com.tuya.smart.sdk.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the vendor SDK's share received from one user: their name and the devices.
 */
public class UserReceivedShareInfoBean {

    private String name;
    private List<DevShareBean> devices = new ArrayList<>();

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<DevShareBean> getDevices() {
        return devices;
    }

    public void setDevices(List<DevShareBean> devices) {
        this.devices = devices;
    }
}
