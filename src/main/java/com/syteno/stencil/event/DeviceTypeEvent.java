/*
 * One onEvent callback, handed the DeviceTypeEventModel for the chosen type.
 */
package com.syteno.stencil.event;

import com.syteno.stencil.event.type.DeviceTypeEventModel;

/**
 * Receives the choice of a device type to add.
 */
public interface DeviceTypeEvent {
    void onEvent(DeviceTypeEventModel model);
}
