package com.tuya.smart.sdk.api.bluemesh;

import com.tuya.smart.sdk.bean.BlueMeshBean;

/**
 * Stand-in for the vendor SDK's callback of a new mesh.
 */
public interface IBlueMeshCreateCallback {
    void onSuccess(BlueMeshBean blueMeshBean);

    void onError(String errorCode, String errorMsg);
}
