/*
 * Both ids are final strings set by the constructor, devId first and gwId second, so keep that
 * argument order when building one.
 */
package com.syteno.stencil.event.type;

/**
 * A device was removed from its home (with the gateway it was reached through).
 */
public class DeviceRemovedEventModel {
    private final String devId;
    private final String gwId;

    public DeviceRemovedEventModel(String devId, String gwId) {
        this.devId = devId;
        this.gwId = gwId;
    }

    public String getDevId() {
        return devId;
    }

    public String getGwId() {
        return gwId;
    }
}
