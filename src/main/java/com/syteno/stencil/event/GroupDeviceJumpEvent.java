/*
 * The handler reads the target group's id, a long, from GroupDeviceJumpEventModel.
 */
package com.syteno.stencil.event;

import com.syteno.stencil.event.type.GroupDeviceJumpEventModel;

/**
 * Receives a request to open the panel of a group.
 */
public interface GroupDeviceJumpEvent {
    void onEvent(GroupDeviceJumpEventModel model);
}
