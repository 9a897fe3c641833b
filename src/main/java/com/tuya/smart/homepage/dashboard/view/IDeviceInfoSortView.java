/*
 * Callbacks to the sort screen: the list of values to show, and a short message to display.
 */
package com.tuya.smart.homepage.dashboard.view;

import com.tuya.smart.homepage.dashboard.bean.DashBoardBean;

import java.util.ArrayList;

/**
 * The screen that lists all dashboard values for sorting.
 */
public interface IDeviceInfoSortView {

    void updateData(ArrayList<DashBoardBean> list);

    void showToast(String msg);
}
