/*
 * Plain holder of one cloud catalogue category, with its name, icon, capability bits, category
 * code, pid and display data.
 */
package com.tuya.smart.tuyaconfig.base.bean;

/**
 * A device category of the cloud's catalogue: how its devices are added (capability) and what
 * the add screens show of it.
 */
public class DeviceTypeBean {
    private String name;
    private String icon;
    /**
     * Bit flags; DeviceTypeZigbeeActivity tests them with the DeviceBean.CAP_ZIGBEE and
     * DeviceBean.CAP_WIFI masks.
     */
    private int capability;
    private String category;
    private String pid;
    /**
     * May be null when the category has no display data.
     */
    private ConfigDisplayBean display;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public int getCapability() {
        return capability;
    }

    public void setCapability(int capability) {
        this.capability = capability;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public ConfigDisplayBean getDisplay() {
        return display;
    }

    public void setDisplay(ConfigDisplayBean display) {
        this.display = display;
    }
}
