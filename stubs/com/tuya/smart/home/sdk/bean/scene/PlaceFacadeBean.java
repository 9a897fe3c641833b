package com.tuya.smart.home.sdk.bean.scene;

import java.io.Serializable;

/**
 * Stand-in for the vendor SDK's place of a weather condition.
 */
public class PlaceFacadeBean implements Serializable {

    private String cityId;
    private String city;

    public String getCityId() {
        return cityId;
    }

    public void setCityId(String cityId) {
        this.cityId = cityId;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }
}
