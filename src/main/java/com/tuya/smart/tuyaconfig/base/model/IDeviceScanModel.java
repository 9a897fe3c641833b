/*
 * One call starting a bind from a uuid and a time zone string.
 */
package com.tuya.smart.tuyaconfig.base.model;

/**
 * Binds a device by the uuid read from its code.
 */
public interface IDeviceScanModel {
    void startScan(String uuid, String timeZone);
}
