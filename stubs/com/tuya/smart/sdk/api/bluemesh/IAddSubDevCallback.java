package com.tuya.smart.sdk.api.bluemesh;

import com.tuya.smart.sdk.bean.DeviceBean;

/**
 * Stand-in for the vendor SDK's callback of a mesh node registered in the cloud.
 */
public interface IAddSubDevCallback {
    void onSuccess(DeviceBean deviceBean);

    void onError(String errorCode, String errorMsg);
}
