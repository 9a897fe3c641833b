/*
 * Its model is posted by EventSender.sendDevConfigChangePage with a switch status and an optional
 * Bundle.
 */
package com.syteno.stencil.event;

import com.syteno.stencil.event.type.DevConfigSwitchFragmentEventModel;

/**
 * Receives the page changes of a device config flow.
 */
public interface DevConfigChangeFragmentEvent {
    void onEventMainThread(DevConfigSwitchFragmentEventModel event);
}
