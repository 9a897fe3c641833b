package com.tuya.smart.android.device.api.response;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the vendor SDK's cloud description of a gateway (a device) and the devices under
 * it.
 */
public class GwDevResp {
    private String gwId;
    private String name;
    private String iconUrl;
    private boolean isOnline;
    private List<DevResp> devices = new ArrayList<>();

    public String getGwId() {
        return gwId;
    }

    public void setGwId(String gwId) {
        this.gwId = gwId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public boolean getIsOnline() {
        return isOnline;
    }

    public void setIsOnline(boolean isOnline) {
        this.isOnline = isOnline;
    }

    public List<DevResp> getDevices() {
        return devices;
    }

    public void setDevices(List<DevResp> devices) {
        this.devices = devices;
    }
}
