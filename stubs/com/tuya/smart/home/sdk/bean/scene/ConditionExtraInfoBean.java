package com.tuya.smart.home.sdk.bean.scene;

import java.io.Serializable;

/**
 * Stand-in for the vendor SDK's extra condition info: the temperature unit and city of a weather
 * condition.
 */
public class ConditionExtraInfoBean implements Serializable {

    private String tempUnit;
    private String cityName;

    public String getTempUnit() {
        return tempUnit;
    }

    public void setTempUnit(String tempUnit) {
        this.tempUnit = tempUnit;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }
}
