package com.tuya.smart.android.device.api;

/**
 * Stand-in for the vendor SDK's callback answering a device property.
 */
public interface IPropertyCallback<T> {

    void onSuccess(T result);

    void onError(String code, String error);
}
