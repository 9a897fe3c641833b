package com.tuya.smart.android.device.event;

/**
 * Stand-in for the vendor SDK's event: the user's device list changed.
 */
public class DeviceListChangeEventModel {
}
