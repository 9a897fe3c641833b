/*
 * Plain holder for the id of one bound device.
 */
package com.syteno.stencil.bean;

/**
 * A device as a bind answers it.
 */
public class CommonDeviceBean {
    private String devId;

    public String getDevId() {
        return devId;
    }

    public void setDevId(String devId) {
        this.devId = devId;
    }
}
