package com.tuya.smart.home.sdk.callback;

import com.tuya.smart.home.sdk.bean.MemberBean;

import java.util.List;

/**
 * Stand-in for the vendor home SDK's callback answering a list of MemberBeans.
 */
public interface ITuyaGetMemberListCallback {

    void onSuccess(List<MemberBean> list);

    void onError(String errorCode, String error);
}
