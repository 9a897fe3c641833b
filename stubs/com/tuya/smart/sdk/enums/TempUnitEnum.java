package com.tuya.smart.sdk.enums;

/**
 * Stand-in for the vendor SDK's temperature units; the number is what the cloud stores.
 */
public enum TempUnitEnum {
    Celsius(1), Fahrenheit(2);

    private final int type;

    TempUnitEnum(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
