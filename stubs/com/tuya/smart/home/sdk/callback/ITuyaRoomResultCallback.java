package com.tuya.smart.home.sdk.callback;

import com.tuya.smart.home.sdk.bean.RoomBean;

/**
 * Stand-in for the vendor home SDK's callback answering one RoomBean.
 */
public interface ITuyaRoomResultCallback {

    void onSuccess(RoomBean bean);

    void onError(String errorCode, String errorMsg);
}
