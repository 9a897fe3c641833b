package com.tuya.smart.android.base.event;

/**
 * Stand-in for the vendor SDK's listener on the MQTT link.
 */
public interface MqttStatusEvent {
    void onEvent(MqttStatusEventModel model);
}
