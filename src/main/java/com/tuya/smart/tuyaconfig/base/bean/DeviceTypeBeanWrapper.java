/*
 * Pairs a catalogue category with its kind and exposes its name and icon for the lists.
 */
package com.tuya.smart.tuyaconfig.base.bean;

/**
 * A device category offered on the add-device screens.
 */
public class DeviceTypeBeanWrapper {
    private DeviceTypeBean typeBean;
    /**
     * "oem" for a category of one product (it carries a pid), else "std".
     */
    private String type;

    /**
     * Leaves typeBean null, and getName and getIconUrl need it to be set first.
     */
    public DeviceTypeBeanWrapper() {
    }

    public DeviceTypeBeanWrapper(DeviceTypeBean typeBean, String type) {
        this.typeBean = typeBean;
        this.type = type;
    }

    public DeviceTypeBean getTypeBean() {
        return typeBean;
    }

    public void setTypeBean(DeviceTypeBean typeBean) {
        this.typeBean = typeBean;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getName() {
        return typeBean.getName();
    }

    public String getIconUrl() {
        return typeBean.getIcon();
    }
}
