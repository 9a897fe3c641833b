package com.tuya.smart.sdk.enums;

/**
 * Stand-in for the vendor SDK's Wi-Fi pairing modes: EZ broadcast, the device's hotspot, a QR
 * code the device reads.
 */
public enum ActivatorModelEnum {
    TY_EZ,
    TY_AP,
    TY_QR
}
