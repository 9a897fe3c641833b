package com.tuya.smart.sdk.enums;

/**
 * Stand-in for the vendor SDK's choice of channel for a data-point publish.
 */
public enum TYDevicePublishModeEnum {
    TYDevicePublishModeLocal,
    TYDevicePublishModeInternet,
    TYDevicePublishModeAuto
}
