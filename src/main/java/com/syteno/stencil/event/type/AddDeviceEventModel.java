/*
 * Immutable pair fixed in the constructor: a source tag and the SDK DeviceBean of the added
 * device. The source is a String, so compare it with equals, not ==; neither value is
 * null-checked.
 */
package com.syteno.stencil.event.type;

import com.tuya.smart.sdk.bean.DeviceBean;

/**
 * A device was added; source "1" when the home screen is to open it.
 */
public class AddDeviceEventModel {
    private final String source;
    private final DeviceBean bean;

    public AddDeviceEventModel(String source, DeviceBean bean) {
        this.source = source;
        this.bean = bean;
    }

    public String getSource() {
        return source;
    }

    public DeviceBean getBean() {
        return bean;
    }
}
