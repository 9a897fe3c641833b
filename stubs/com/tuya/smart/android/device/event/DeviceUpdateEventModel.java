package com.tuya.smart.android.device.event;

/**
 * Stand-in for the vendor SDK's event: devices were added (mode 0) to or removed (mode 1) from
 * the local device list.
 */
public class DeviceUpdateEventModel {

    public static final int ADD = 0;
    public static final int REMOVE = 1;

    private final int mode;

    public DeviceUpdateEventModel(int mode) {
        this.mode = mode;
    }

    public int getMode() {
        return mode;
    }
}
