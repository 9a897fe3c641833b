/*
 * The handler gets a DevControlPanelEventModel, whose only field is the gwId string of the device
 * to open.
 */
package com.syteno.stencil.event;

import com.syteno.stencil.event.type.DevControlPanelEventModel;

/**
 * Receives a request to open the panel of a device once it is known.
 */
public interface OpenDevControlPanelEvent {
    void onEventMainThread(DevControlPanelEventModel model);
}
