package com.tuya.smart.sdk.api;

import com.tuya.smart.sdk.bean.DeviceBean;

/**
 * Stand-in for the vendor SDK's activation listener: steps "device_find" (the device id) and
 * "device_bind_success" (the DeviceBean), each device added, and the failure.
 */
public interface ITuyaSmartActivatorListener {
    void onError(String errorCode, String errorMsg);

    void onActiveSuccess(DeviceBean deviceBean);

    void onStep(String step, Object data);
}
