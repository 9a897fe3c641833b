package com.tuya.smart.sdk.api;

/**
 * Stand-in for the vendor SDK's plain result callback.
 */
public interface IResultCallback {

    void onError(String code, String error);

    void onSuccess();
}
