/*
 * Receives the model EventSender.sendDevRelink posts, which carries the relinked device's id.
 */
package com.syteno.stencil.event;

import com.syteno.stencil.event.type.DevRelinkEventModel;

/**
 * Hears a device link again (a BLE device back in reach).
 */
public interface DeviceRelinkEvent {
    void onEvent(DevRelinkEventModel model);
}
