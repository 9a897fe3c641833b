package com.tuya.smart.security.device.enums;

/**
 * Stand-in for the vendor SDK's kinds of things a relation links: home, room, group, device.
 */
public enum BizParentTypeEnum {
    LOCATION(1),
    ROOM(2),
    GROUP(5),
    DEVICE(6);

    private final int type;

    BizParentTypeEnum(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
