package com.tuya.smart.sdk.enums;

/**
 * Stand-in for the vendor SDK's state of a device seen on the LAN: already added, or waiting.
 */
public enum DeviceActiveEnum {
    ACTIVE,
    INACTIVE
}
