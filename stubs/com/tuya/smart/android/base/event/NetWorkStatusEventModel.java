package com.tuya.smart.android.base.event;

/**
 * Stand-in for the vendor SDK's event: the phone's network came or went.
 */
public class NetWorkStatusEventModel {
    private final boolean available;

    public NetWorkStatusEventModel(boolean available) {
        this.available = available;
    }

    public boolean isAvailable() {
        return available;
    }
}
