package com.tuya.smart.android.base.event;

/**
 * Stand-in for the vendor SDK's event: the MQTT link to the cloud came or went.
 */
public class MqttStatusEventModel {
    private final boolean available;

    public MqttStatusEventModel(boolean available) {
        this.available = available;
    }

    public boolean isAvailable() {
        return available;
    }
}
