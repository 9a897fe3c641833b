/*
 * Immutable pair of a source tag and the config SDK's DeviceTypeBeanWrapper for the chosen type.
 * The source is a String, so compare it with equals, not ==, when testing for "1".
 */
package com.syteno.stencil.event.type;

import com.tuya.smart.tuyaconfig.base.bean.DeviceTypeBeanWrapper;

/**
 * A device type was chosen to add; source "1" when the home screen is to go on with it.
 */
public class DeviceTypeEventModel {
    private final String source;
    private final DeviceTypeBeanWrapper wrapper;

    public DeviceTypeEventModel(String source, DeviceTypeBeanWrapper wrapper) {
        this.source = source;
        this.wrapper = wrapper;
    }

    public String getSource() {
        return source;
    }

    public DeviceTypeBeanWrapper getWrapper() {
        return wrapper;
    }
}
