/*
 * Callback interface that delivers a ZigbeeGatewayListEvent through its single onEvent method.
 */
package com.tuya.smart.tuyaconfig.base.event;

import unnamed.ZigbeeGatewayListEvent;

public interface ScanZigbeeGWEvent {
    void onEvent(ZigbeeGatewayListEvent eventModel);
}
