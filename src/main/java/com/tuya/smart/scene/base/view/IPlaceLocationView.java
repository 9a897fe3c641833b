/*
 * One callback that shows the name of the place at the map's centre, in a colour the caller
 * chooses.
 */
package com.tuya.smart.scene.base.view;

/**
 * The place picker on a map: the name of the place at the map's centre, in a colour (red: none).
 */
public interface IPlaceLocationView {

    void updateCityName(String name, int color);
}
