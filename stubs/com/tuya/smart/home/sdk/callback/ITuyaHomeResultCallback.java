package com.tuya.smart.home.sdk.callback;

import com.tuya.smart.home.sdk.bean.HomeBean;

/**
 * Stand-in for the vendor home SDK's callback answering one HomeBean.
 */
public interface ITuyaHomeResultCallback {

    void onSuccess(HomeBean bean);

    void onError(String errorCode, String errorMsg);
}
