/*
 * Contract for saving a new order of the dashboard values, taking the whole list in that order.
 */
package com.tuya.smart.homepage.dashboard.model;

import com.tuya.smart.homepage.dashboard.bean.DashBoardBean;

import java.util.ArrayList;

/**
 * Saves the order of the dashboard values: 1500 with the sorted list, 1501 on failure.
 */
public interface IDeviceInfoSortModel {

    void sortDashBoard(ArrayList<DashBoardBean> beans);
}
