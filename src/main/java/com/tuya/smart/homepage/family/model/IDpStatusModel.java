/*
 * Contract for sending data-point commands to a single device or to a group, each returning an
 * int. It also holds per-UI-id operation beans, which clearOperateData drops for the given ids,
 * plus group and family lookups.
 */
package com.tuya.smart.homepage.family.model;

import com.tuya.smart.homepage.family.operate.DeviceOperateBean;
import com.tuya.smart.homepage.family.operate.DpOperateBean;
import com.tuya.smart.sdk.bean.GroupBean;

import java.util.List;
import java.util.Map;

import unnamed.DpStatus;

public interface IDpStatusModel {

    int requestGroupDpOperate(String UIId, long groupId, String dps);

    int requestDpOperate(String UIId, String devId, String dps);

    long getFamilyId();

    DpOperateBean getDpOperateBean(DeviceOperateBean deviceOperateBean, String dpId);

    GroupBean getGroup(long groupId);

    void clearOperateData(List<String> clearIdList);

    DeviceOperateBean getOperateBean(String uiId);

    Map<String, DeviceOperateBean> getOperateBeanMap();

    Map<String, DpStatus> getGroupManagerMap();
}
