/*
 * Adds one callback to IDeviceTypeView, which takes the home's gateways as SDK DeviceBeans, not
 * LAN HgwBeans.
 */
package com.tuya.smart.tuyaconfig.base.view;

import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.List;

/**
 * A category screen that also lists the home's gateways.
 */
public interface IDeviceGatewayView extends IDeviceTypeView {
    void updateGateWayList(List<DeviceBean> gateways);
}
