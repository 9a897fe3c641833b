package com.tuya.smart.home.interior.presenter;

/**
 * Stand-in for the vendor home SDK's internal callback of a home load: a(result) or
 * a(errorCode, errorMessage).
 */
public interface TuyaGetHomeListCallback<T> {

    void a(T result);

    void a(String errorCode, String errorMessage);
}
