package com.tuya.smart.android.user.bean;

/**
 * Stand-in for the vendor SDK's servers of a signed-in user: its region (set by the cloud stand-in
 * at sign-in) and MQTT address. The host is the setting "standin.mqtt.host", this machine unless set.
 */
public class Domain {
    private String regionCode;
    private String mobileMqttUrl = "ssl://" + System.getProperty("standin.mqtt.host", "localhost") + ":8883";

    public String getRegionCode() {
        return regionCode;
    }

    public void setRegionCode(String regionCode) {
        this.regionCode = regionCode;
    }

    public String getMobileMqttUrl() {
        return mobileMqttUrl;
    }

    public void setMobileMqttUrl(String mobileMqttUrl) {
        this.mobileMqttUrl = mobileMqttUrl;
    }
}
