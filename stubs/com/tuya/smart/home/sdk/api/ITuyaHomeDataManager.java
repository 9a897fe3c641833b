package com.tuya.smart.home.sdk.api;

import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.home.sdk.bean.RoomBean;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.GroupBean;

import java.util.List;

/**
 * Stand-in for the vendor home SDK's read access to what it holds locally of the homes loaded.
 */
public interface ITuyaHomeDataManager {

    HomeBean getHomeBean(long homeId);

    DeviceBean getDeviceBean(String devId);

    GroupBean getGroupBean(long groupId);

    RoomBean getDeviceRoomBean(String devId);

    RoomBean getGroupRoomBean(long groupId);

    List<DeviceBean> getGroupDeviceList(long groupId);

    List<DeviceBean> getMeshDeviceList(String meshId);

    List<GroupBean> getMeshGroupList(String meshId);
}
