/*
 * Plain holder for the extra details attached to a condition choice.
 */
package com.syteno.stencil.bean;

/**
 * Extra info of a condition choice: temperature unit and city.
 */
public class ConditionExtraInfoBean {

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
