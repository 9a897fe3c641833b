package com.tuya.smart.sdk.api.share;

/**
 * Stand-in for the vendor SDK's callback answering the id of a person added to share with.
 */
public interface IAddMemberCallback {

    void onSuccess(Long id);

    void onError(String errorCode, String errorMsg);
}
