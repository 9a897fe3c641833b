package com.tuya.smart.android.device.utils;

import com.tuya.smart.android.device.api.response.GwDevResp;
import com.tuya.smart.sdk.bean.DeviceBean;

/**
 * Stand-in for the vendor SDK's mapping of cloud descriptions to beans.
 */
public class RespMapper {

    public static DeviceBean gwToDeviceBean(GwDevResp resp) {
        DeviceBean bean = new DeviceBean();
        bean.setDevId(resp.getGwId());
        bean.setName(resp.getName());
        bean.setIconUrl(resp.getIconUrl());
        bean.setIsOnline(resp.getIsOnline());
        return bean;
    }
}
