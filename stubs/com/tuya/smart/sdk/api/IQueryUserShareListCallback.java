package com.tuya.smart.sdk.api;

import com.tuya.smart.android.user.bean.PersonBean;

import java.util.List;

/**
 * Stand-in for the vendor SDK's callback answering the people a user shares with.
 */
public interface IQueryUserShareListCallback {

    void onSuccess(List<PersonBean> list);

    void onError(String errorCode, String error);
}
