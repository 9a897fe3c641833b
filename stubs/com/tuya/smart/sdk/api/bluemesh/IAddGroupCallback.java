package com.tuya.smart.sdk.api.bluemesh;

/**
 * Stand-in for the vendor SDK's callback of a new mesh group: its id.
 */
public interface IAddGroupCallback {
    void onSuccess(long groupId);

    void onError(String errorCode, String errorMsg);
}
