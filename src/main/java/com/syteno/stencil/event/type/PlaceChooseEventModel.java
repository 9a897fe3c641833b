/*
 * Immutable wrapper around the picked PlaceFacadeBean. It is set once in the constructor and
 * returned as is.
 */
package com.syteno.stencil.event.type;

import com.syteno.stencil.bean.PlaceFacadeBean;

/**
 * Event: a city or place has been picked.
 */
public class PlaceChooseEventModel {

    private final PlaceFacadeBean place;

    public PlaceChooseEventModel(PlaceFacadeBean place) {
        this.place = place;
    }

    public PlaceFacadeBean getPlace() {
        return place;
    }
}
