/*
 * The callbacks of the city picker, implemented by CityChooseActivity: the list of places, the
 * place the phone is in, a message, and closing the screen.
 */
package com.tuya.smart.scene.base.view;

import com.syteno.stencil.bean.PlaceFacadeBean;

import java.util.ArrayList;

/**
 * The city picker: the country's cities, the city the phone is in, messages.
 */
public interface IPlaceChooseView {

    void updatePlaceList(ArrayList<PlaceFacadeBean> places);

    void setLocationCityName(PlaceFacadeBean place);

    void showToast(String message);

    void finishActivity();
}
