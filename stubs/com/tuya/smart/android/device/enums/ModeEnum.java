package com.tuya.smart.android.device.enums;

/**
 * Stand-in for the vendor SDK's access modes of a data point: read-write, read-only, write-only
 * (reported only when written).
 */
public enum ModeEnum {
    RW("rw"), RO("ro"), WR("wr");

    private final String type;

    ModeEnum(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }
}
