/*
 * Holds one family for the family screens: its id, name, address text, coordinates and room list.
 * Being Serializable, it can be put whole into an Intent or a Bundle.
 */
package com.tuya.smart.family.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A family (home) as the family screens show it: name, place and rooms.
 */
public class FamilyBean implements Serializable {

    private long homeId;
    private String familyName;
    private String address;
    /**
     * lon and lat are plain doubles, so a family with no place set reads as 0.0, 0.0 rather than
     * null.
     */
    private double lon;
    private double lat;
    /**
     * rooms stays null until setRooms is called, so callers must check it before iterating.
     */
    private List<TRoomBean> rooms;

    public long getHomeId() {
        return homeId;
    }

    public void setHomeId(long homeId) {
        this.homeId = homeId;
    }

    public String getFamilyName() {
        return familyName;
    }

    public void setFamilyName(String familyName) {
        this.familyName = familyName;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public double getLon() {
        return lon;
    }

    public void setLon(double lon) {
        this.lon = lon;
    }

    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public List<TRoomBean> getRooms() {
        return rooms;
    }

    public void setRooms(List<TRoomBean> rooms) {
        this.rooms = rooms;
    }
}
