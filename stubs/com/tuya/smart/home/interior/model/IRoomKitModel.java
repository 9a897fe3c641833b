package com.tuya.smart.home.interior.model;

import com.tuya.smart.home.sdk.bean.DeviceAndGroupInRoomBean;
import com.tuya.smart.sdk.api.IResultCallback;

import java.util.List;

/**
 * Stand-in for the vendor home SDK's room model type (unnamed.RoomModel implements it): rename,
 * add and remove devices and groups, sort and update the room's contents.
 */
public interface IRoomKitModel {

    void onDestroy();

    void a(String name, IResultCallback callback);

    void b(String devId, IResultCallback callback);

    void a(Long groupId, IResultCallback callback);

    void c(String devId, IResultCallback callback);

    void b(Long groupId, IResultCallback callback);

    void a(List<DeviceAndGroupInRoomBean> list, IResultCallback callback);

    void a(Object dataObject, IResultCallback callback);
}
