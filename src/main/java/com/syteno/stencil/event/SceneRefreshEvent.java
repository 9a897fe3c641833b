/*
 * The handler gets an empty SceneRefreshModel, which is a bare signal to reload.
 */
package com.syteno.stencil.event;

import com.syteno.stencil.event.type.SceneRefreshModel;

/**
 * Receives a request to reload the scenes.
 */
public interface SceneRefreshEvent {

    void onEvent(SceneRefreshModel model);
}
