/*
 * Takes the model that EventSender.sendDeviceConfigStatus posts, which wraps a single int status.
 */
package com.syteno.stencil.event;

import com.syteno.stencil.event.type.DeviceConfigStatusEventModel;

/**
 * Receives changes in the state of a running device config.
 */
public interface DeviceConfigStatusEvent {
    void onEventMainThread(DeviceConfigStatusEventModel event);
}
