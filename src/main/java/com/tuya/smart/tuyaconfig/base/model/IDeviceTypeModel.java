/*
 * The void calls loadDeviceTypes, startScan and requestToken start work, while the getters only
 * read what is held; getGatewayDeviceList has no start call here.
 */
package com.tuya.smart.tuyaconfig.base.model;

import com.tuya.smart.android.hardware.intranet.bean.HgwBean;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.tuyaconfig.base.bean.DeviceTypeBeanWrapper;

import java.util.List;

/**
 * Categories, the gateways waiting on the LAN, the home's gateways and pairing tokens.
 */
public interface IDeviceTypeModel {
    void loadDeviceTypes();

    List<DeviceTypeBeanWrapper> getDeviceTypeList();

    void startScan();

    List<HgwBean> getGatewayList();

    List<DeviceBean> getGatewayDeviceList();

    void requestToken();

    String getGatewayToken();
}
