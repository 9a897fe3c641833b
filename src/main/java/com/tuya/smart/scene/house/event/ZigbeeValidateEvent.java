/*
 * One callback, onEvent, takes the ZigbeeValidateEventModel carrying the user's choice.
 */
package com.tuya.smart.scene.house.event;

import unnamed.ZigbeeValidateEventModel;

/**
 * Receives the user's answer to the Zigbee result dialog.
 */
public interface ZigbeeValidateEvent {

    void onEvent(ZigbeeValidateEventModel eventModel);
}
