/*
 * Immutable value built once per report; toConfigStatus turns the raw integer status into the
 * two-value enum before construction.
 */
package com.tuya.smart.bleconfig.event.type;

/**
 * Progress of one device's BLE config: its devId once added, the uuid it was scanned with, the
 * outcome and a message.
 */
public class ConfigProcessEventModel {

    public enum CONFIG_STATUS {
        SUCCESS, FAILURE
    }

    private final String devId;
    /**
     * Lets a listener tie the report to the device it scanned, since devId is only present once
     * the device is added.
     */
    private final String scanId;
    private final CONFIG_STATUS status;
    private final String msg;

    public ConfigProcessEventModel(String devId, String scanId, CONFIG_STATUS status, String msg) {
        this.devId = devId;
        this.scanId = scanId;
        this.status = status;
        this.msg = msg;
    }

    /** The status the providers send: 1 success, anything else failure. */
    public static CONFIG_STATUS toConfigStatus(int status) {
        return status == 1 ? CONFIG_STATUS.SUCCESS : CONFIG_STATUS.FAILURE;
    }

    public String getDevId() {
        return devId;
    }

    public String getScanId() {
        return scanId;
    }

    public CONFIG_STATUS getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }
}
