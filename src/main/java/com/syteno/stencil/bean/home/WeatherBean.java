/*
 * Result type of StencilHomeBusiness.getWeatherData, filled from the cloud's answer for the
 * current home.
 */
package com.syteno.stencil.bean.home;

/**
 * The weather at the home's place: city, condition and temperature (degrees Celsius).
 */
public class WeatherBean {
    private String city;
    private String condition;
    /**
     * Temperature kept as text, so it shows as received, and any arithmetic needs parsing first.
     */
    private String temp;

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getCondition() {
        return condition;
    }

    public void setCondition(String condition) {
        this.condition = condition;
    }

    public String getTemp() {
        return temp;
    }

    public void setTemp(String temp) {
        this.temp = temp;
    }
}
