/*
 * Callbacks that hand the dashboard its three kinds of content: the value list, a home tip and the
 * weather.
 */
package com.tuya.smart.homepage.dashboard.view;

import com.syteno.stencil.bean.home.HomeTipBean;
import com.syteno.stencil.bean.home.WeatherBean;
import com.tuya.smart.homepage.dashboard.bean.DashBoardBean;

import java.util.ArrayList;

/**
 * The dashboard at the head of the device list.
 */
public interface IDashBoardView {

    void showDashBoard(ArrayList<DashBoardBean> beans);

    void showHomeTip(HomeTipBean homeTipBean);

    void showWeather(WeatherBean weatherBean);
}
