package com.tuya.smart.bluemesh.mesh.config;

import com.tuya.smart.sdk.bean.DeviceBean;

/**
 * Callbacks for one mesh activation run: each device added or an error, then onFinish.
 */
public interface ITuyaBlueMeshActivatorListener {
    void onSuccess(DeviceBean devResp);
    void onError(String errorCode, String errorMsg);
    void onFinish();
}
