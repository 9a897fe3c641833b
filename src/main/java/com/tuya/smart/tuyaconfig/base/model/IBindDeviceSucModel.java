/*
 * One call that starts the room load; it returns nothing to read.
 */
package com.tuya.smart.tuyaconfig.base.model;

/**
 * The bind result page's data: loadRooms() loads the rooms of the current home.
 */
public interface IBindDeviceSucModel {
    void loadRooms();
}
