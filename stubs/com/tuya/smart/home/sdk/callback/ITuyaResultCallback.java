package com.tuya.smart.home.sdk.callback;

/**
 * Stand-in for the vendor home SDK's callback answering one value.
 */
public interface ITuyaResultCallback<T> {

    void onSuccess(T result);

    void onError(String errorCode, String errorMessage);
}
