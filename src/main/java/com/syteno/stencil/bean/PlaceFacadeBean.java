/*
 * Carries a picked place between screens, and EventSender.placeChoose posts it on the event bus
 * inside a PlaceChooseEventModel. Because it is Serializable, it can also be put into an Intent or
 * a Bundle.
 */
package com.syteno.stencil.bean;

import java.io.Serializable;

/**
 * A city or place the user picked: its city id and name, area and address, and whether the
 * picker shows it chosen.
 */
public class PlaceFacadeBean implements Serializable {

    /**
     * 0 until set, as a long field defaults to zero.
     */
    private long cityId;
    private String city;
    private String area;
    private String address;
    /**
     * false by default, so a place shows as not chosen until setChoose(true).
     */
    private boolean choose;

    public long getCityId() {
        return cityId;
    }

    public void setCityId(long cityId) {
        this.cityId = cityId;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setChoose(boolean choose) {
        this.choose = choose;
    }
}
