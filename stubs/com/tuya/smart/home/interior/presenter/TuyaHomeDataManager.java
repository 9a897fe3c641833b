package com.tuya.smart.home.interior.presenter;

import com.tuya.smart.android.device.TuyaSmartDevice;
import com.tuya.smart.home.interior.bean.GroupResponseBean;
import com.tuya.smart.home.interior.cache.TuyaHomeRelationCacheManager;
import com.tuya.smart.home.sdk.api.ITuyaHomeDataManager;
import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.home.sdk.bean.RoomBean;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.GroupBean;

import java.util.ArrayList;
import java.util.List;

import unnamed.BeanConverter;
import unnamed.GroupBeanCache;

/**
 * Stand-in for the vendor home SDK's data instance: reads of the homes, devices, groups and rooms
 * held locally (the device cache, the group cache and the relation cache).
 */
public class TuyaHomeDataManager implements ITuyaHomeDataManager {

    @Override
    public HomeBean getHomeBean(long homeId) {
        return TuyaHomeRelationCacheManager.c().a(homeId);
    }

    @Override
    public DeviceBean getDeviceBean(String devId) {
        return TuyaSmartDevice.getInstance().getDev(devId);
    }

    @Override
    public GroupBean getGroupBean(long groupId) {
        GroupResponseBean response = GroupBeanCache.getInstance().getGroupResponseBean(groupId);
        if (response == null) {
            return null;
        }
        return BeanConverter.toGroupBean(response, TuyaHomeRelationCacheManager.c().getGroupDevIds(groupId));
    }

    @Override
    public RoomBean getDeviceRoomBean(String devId) {
        return TuyaHomeRelationCacheManager.c().getDeviceRoom(devId);
    }

    @Override
    public RoomBean getGroupRoomBean(long groupId) {
        return TuyaHomeRelationCacheManager.c().k(groupId);
    }

    @Override
    public List<DeviceBean> getGroupDeviceList(long groupId) {
        GroupBean group = getGroupBean(groupId);
        return group == null ? new ArrayList<DeviceBean>() : group.getDeviceBeans();
    }

    @Override
    public List<DeviceBean> getMeshDeviceList(String meshId) {
        List<DeviceBean> list = new ArrayList<>();
        for (DeviceBean device : TuyaSmartDevice.getInstance().getDevList()) {
            if (meshId != null && meshId.equals(device.getMeshId())) {
                list.add(device);
            }
        }
        return list;
    }

    @Override
    public List<GroupBean> getMeshGroupList(String meshId) {
        List<GroupBean> list = new ArrayList<>();
        for (Long groupId : TuyaHomeRelationCacheManager.c().getMeshGroupIds(meshId)) {
            GroupBean group = getGroupBean(groupId);
            if (group != null) {
                list.add(group);
            }
        }
        return list;
    }
}
