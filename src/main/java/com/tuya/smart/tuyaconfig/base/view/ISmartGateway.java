/*
 * Only the nested view lives here; failures come as an error code plus a message.
 */
package com.tuya.smart.tuyaconfig.base.view;

import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.List;
import java.util.Map;

public interface ISmartGateway {
    /**
     * A gateway page: its sub-devices, with each one's room name by device id.
     */
    interface ISmartGatewayView {
        void updateList(List<DeviceBean> list, Map<String, String> roomMap);

        void getDevListFail(String errorCode, String error);
    }
}
