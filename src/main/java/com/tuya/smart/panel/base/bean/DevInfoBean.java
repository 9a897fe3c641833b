/*
 * Mutable holder for one device's link details, filled through setters and read back through
 * getters, with no checks or defaults.
 */
package com.tuya.smart.panel.base.bean;

/**
 * What the cloud knows of a device's link: network name and strength, address and MAC.
 */
public class DevInfoBean {
    /**
     * Name, strength and MAC are typed Object, so a reader must check their runtime type before
     * use; only ip is a String.
     */
    private Object devNetName;
    private Object devStrength;
    private String ip;
    private Object mac;

    public Object getDevNetName() {
        return devNetName;
    }

    public void setDevNetName(Object devNetName) {
        this.devNetName = devNetName;
    }

    public Object getDevStrength() {
        return devStrength;
    }

    public void setDevStrength(Object devStrength) {
        this.devStrength = devStrength;
    }

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public Object getMac() {
        return mac;
    }

    public void setMac(Object mac) {
        this.mac = mac;
    }
}
