/*
 * The pairing modes, each with a fixed number used for the flow.
 */
package com.tuya.smart.tuyaconfig.base.constant;

/**
 * The ways a device is added; the number names the flow in events and message tips.
 */
public enum TuyaConfigTypeEnum {
    EZ(1),
    AP(2),
    QC(3),
    GW(4),
    GW_CHILD(5);

    /**
     * Fixed for each constant.
     */
    private final int type;

    TuyaConfigTypeEnum(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
