/*
 * Latitude and longitude as doubles. Both are 0.0 until set, which a reader cannot tell apart from
 * a real zero position.
 */
package com.syteno.stencil.bean.location;

/**
 * The phone's last known position.
 */
public class LocationBean {

    private double lat;
    private double lon;

    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public double getLon() {
        return lon;
    }

    public void setLon(double lon) {
        this.lon = lon;
    }
}
