/*
 * Callback interface that delivers a ZigbeeGatewayJumpEventModel through its single onEvent
 * method.
 */
package com.tuya.smart.tuyaconfig.base.event;

import unnamed.ZigbeeGatewayJumpEventModel;

public interface ZigbeeGatewayJumpEvent {
    void onEvent(ZigbeeGatewayJumpEventModel eventModel);
}
