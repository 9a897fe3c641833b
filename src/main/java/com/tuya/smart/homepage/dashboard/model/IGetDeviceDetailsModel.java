/*
 * Contract for fetching a home's dashboard values by gid, location and options, with onDestroy for
 * teardown.
 */
package com.tuya.smart.homepage.dashboard.model;

import com.alibaba.fastjson.JSONObject;

/**
 * Loads the dashboard values of a home: 101 with the list, 201 on failure.
 */
public interface IGetDeviceDetailsModel {

    void loadDashBoard(long gid, int location, JSONObject options);

    void onDestroy();
}
