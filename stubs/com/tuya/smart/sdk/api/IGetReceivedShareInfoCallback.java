package com.tuya.smart.sdk.api;

import com.tuya.smart.sdk.bean.UserReceivedShareInfoBean;

/**
 * Stand-in for the vendor SDK's callback answering a share received from one user.
 */
public interface IGetReceivedShareInfoCallback {

    void onSuccess(UserReceivedShareInfoBean bean);

    void onError(String errorCode, String errorMsg);
}
