/*
 * The handler reads the int code through UIUpdateEventModel.getTpye and branches on its value.
 */
package com.syteno.stencil.event;

import com.syteno.stencil.event.type.UIUpdateEventModel;

/**
 * Receives a request to update a screen (909 the scenes, 10001 the rooms).
 */
public interface UIUpdateEvent {

    void onEventMainThread(UIUpdateEventModel model);
}
