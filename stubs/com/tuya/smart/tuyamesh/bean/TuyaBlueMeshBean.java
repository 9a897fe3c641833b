package com.tuya.smart.tuyamesh.bean;

/**
 * Stand-in for the vendor mesh library's session bean: the node the phone is linked to and the
 * key of that link.
 */
public class TuyaBlueMeshBean {
    private String macAdress;
    private byte[] sessionKey;

    public TuyaBlueMeshBean(String macAdress, byte[] sessionKey) {
        this.macAdress = macAdress;
        this.sessionKey = sessionKey;
    }

    public String getMacAdress() {
        return macAdress;
    }

    public byte[] getSessionKey() {
        return sessionKey;
    }
}
