/*
 * One callback, onEvent, handed the AddDeviceEventModel that describes the added device.
 */
package com.syteno.stencil.event;

import com.syteno.stencil.event.type.AddDeviceEventModel;

/**
 * Receives the news that a device was added.
 */
public interface AddDeviceEvent {
    void onEvent(AddDeviceEventModel model);
}
