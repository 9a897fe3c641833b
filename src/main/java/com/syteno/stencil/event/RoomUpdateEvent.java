/*
 * The handler takes a RoomUpdateModel from the family bean package, not from the event types.
 */
package com.syteno.stencil.event;

import com.syteno.stencil.bean.family.RoomUpdateModel;

/**
 * Receives the news that the rooms of the current family changed.
 */
public interface RoomUpdateEvent {
    void onEvent(RoomUpdateModel model);
}
