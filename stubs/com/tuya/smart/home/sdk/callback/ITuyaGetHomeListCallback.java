package com.tuya.smart.home.sdk.callback;

import com.tuya.smart.home.sdk.bean.HomeBean;

import java.util.List;

/**
 * Stand-in for the vendor home SDK's callback answering a list of HomeBeans.
 */
public interface ITuyaGetHomeListCallback {

    void onSuccess(List<HomeBean> list);

    void onError(String errorCode, String error);
}
