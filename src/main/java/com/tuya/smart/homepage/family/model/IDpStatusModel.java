package com.tuya.smart.homepage.family.model;

import com.tuya.smart.homepage.family.operate.DeviceOperateBean;
import com.tuya.smart.homepage.family.operate.DpOperateBean;
import com.tuya.smart.sdk.bean.GroupBean;

import java.util.List;
import java.util.Map;

import unnamed.DpStatus;

public interface IDpStatusModel {

    int getGroupDpStatus(String devId, long groupId, String dpId);

    int getDeviceDpStatus(String devId, String groupKey, String dpId);

    long getHomeId();

    DpOperateBean buildDpOperate(DeviceOperateBean deviceOperateBean, String dpId);

    GroupBean getGroupBean(long groupId);

    void removeDpStatus(List<String> ids);

    DeviceOperateBean getDeviceOperate(String deviceId);

    Map<String, DeviceOperateBean> getDeviceOperateMap();

    Map<String, DpStatus> getDpStatusMap();
}
