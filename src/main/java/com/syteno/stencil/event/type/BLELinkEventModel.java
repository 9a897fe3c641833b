/*
 * Mutable bean filled by setters after construction. Until they are called, devId is null and
 * online is false; toString prints both fields.
 */
package com.syteno.stencil.event.type;

/**
 * A BLE device's link changed: its devId and whether it is online now.
 */
public class BLELinkEventModel {

    private String devId;
    private boolean online;

    public String getDevId() {
        return devId;
    }

    public void setDevId(String devId) {
        this.devId = devId;
    }

    public boolean isOnline() {
        return online;
    }

    public void setOnline(boolean online) {
        this.online = online;
    }

    @Override
    public String toString() {
        return "BLELinkEventModel{devId=" + devId + ", online=" + online + "}";
    }
}
