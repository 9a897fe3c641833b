/*
 * Holds the two version byte pairs from a device's info frame and turns each into a string through
 * HexFormatUtil when asked; the arrays are kept as given.
 */
package com.tuya.smart.ble.bean;

import unnamed.HexFormatUtil;

/**
 * What a linked device tells of itself: its firmware and protocol versions, two bytes each.
 */
public class BLEDevInfoBean {

    private final byte[] deviceVersion;
    private final byte[] protocalVersion;

    public BLEDevInfoBean(byte[] deviceVersion, byte[] protocalVersion) {
        this.deviceVersion = deviceVersion;
        this.protocalVersion = protocalVersion;
    }

    public String getDeviceVersionString() {
        return HexFormatUtil.parseVersionBytes(deviceVersion);
    }

    public String getProtocalVersionString() {
        return HexFormatUtil.parseVersionBytes(protocalVersion);
    }
}
