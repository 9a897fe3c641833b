package com.tuya.smart.home.sdk.callback;

import com.tuya.smart.home.sdk.bean.RoomBean;

import java.util.List;

/**
 * Stand-in for the vendor home SDK's callback answering a list of RoomBeans.
 */
public interface ITuyaGetRoomListCallback {

    void onSuccess(List<RoomBean> list);

    void onError(String errorCode, String error);
}
