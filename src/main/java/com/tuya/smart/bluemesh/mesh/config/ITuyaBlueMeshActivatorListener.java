package com.tuya.smart.bluemesh.mesh.config;

import com.tuya.smart.sdk.bean.DeviceBean;

/**
 * Callbacks for one mesh activation run: onStart, then found devices or an error.
 */
public interface ITuyaBlueMeshActivatorListener {
    void onStart();
    void onDeviceFound(DeviceBean devResp);
    void onError(String errorCode, String errorMsg);
}
