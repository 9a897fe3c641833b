package com.tuya.smart.android.device.event;

/**
 * Stand-in for the vendor SDK's event: the devices of some group changed.
 */
public class GroupDevicesUpdateModel {
}
