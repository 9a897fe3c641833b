/*
 * Callers start one load per device id and call onDestroy when they are done.
 */
package com.tuya.smart.panel.base.model;

/**
 * Loads a device's information rows: 2 with the rows, 1 on failure, 3 when the signal query
 * fails.
 */
public interface IDevInfoModel {

    void loadDevInfo(String devId);

    void onDestroy();
}
