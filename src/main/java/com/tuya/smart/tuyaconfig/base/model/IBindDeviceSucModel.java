package com.tuya.smart.tuyaconfig.base.model;

/**
 * The bind result page's data: a() loads the rooms of the current home.
 */
public interface IBindDeviceSucModel {
    void a();
}
