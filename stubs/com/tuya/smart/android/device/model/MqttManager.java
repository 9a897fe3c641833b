package com.tuya.smart.android.device.model;

/**
 * Stand-in for the vendor SDK's MQTT link: the stand-in cloud's link is up while someone is
 * signed in, so there is nothing to reconnect.
 */
public class MqttManager {

    public static void reConnectMqtt() {
    }
}
