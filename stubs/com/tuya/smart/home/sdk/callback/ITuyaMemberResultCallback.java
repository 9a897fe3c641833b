package com.tuya.smart.home.sdk.callback;

import com.tuya.smart.home.sdk.bean.MemberBean;

/**
 * Stand-in for the vendor home SDK's callback answering one MemberBean.
 */
public interface ITuyaMemberResultCallback {

    void onSuccess(MemberBean bean);

    void onError(String errorCode, String errorMsg);
}
