package com.tuya.smart.home.sdk.api;

import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.home.sdk.bean.RoomBean;
import com.tuya.smart.home.sdk.callback.ITuyaGetRoomListCallback;
import com.tuya.smart.home.sdk.callback.ITuyaHomeResultCallback;
import com.tuya.smart.home.sdk.callback.ITuyaResultCallback;
import com.tuya.smart.home.sdk.callback.ITuyaRoomResultCallback;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.bean.BlueMeshBean;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.GroupDeviceBean;

import java.util.List;

/**
 * Stand-in for the vendor home SDK's handle on one home (unnamed.HomeDelegate implements it).
 */
public interface ITuyaHome {

    void getHomeDetail(ITuyaHomeResultCallback callback);

    void getHomeLocalCache(ITuyaHomeResultCallback callback);

    void updateHome(String homeName, double lon, double lat, String geoName, IResultCallback callback);

    void dismissHome(IResultCallback callback);

    void sortHome(List<Long> list, IResultCallback callback);

    void addRoom(String roomName, ITuyaRoomResultCallback callback);

    void removeRoom(long roomId, IResultCallback callback);

    void sortRoom(List<Long> list, IResultCallback callback);

    void queryRoomList(ITuyaGetRoomListCallback callback);

    HomeBean getHomeBean();

    void createGroup(String productId, String name, List<String> list, ITuyaResultCallback<Long> resultCallback);

    List<RoomBean> queryRoomInfoByDevice(List<DeviceBean> devices);

    void registerHomeStatusListener(ITuyaHomeStatusListener statusListener);

    void unRegisterHomeStatusListener(ITuyaHomeStatusListener statusListener);

    void createBlueMesh(String meshName, ITuyaResultCallback<BlueMeshBean> callback);

    void queryDeviceListToAddGroup(String productId, ITuyaResultCallback<List<GroupDeviceBean>> callback);

    void onDestroy();
}
