/*
 * The handler gets an empty SceneListUpdateEventModel; the loaded list itself is not carried.
 */
package com.syteno.stencil.event;

import com.syteno.stencil.event.type.SceneListUpdateEventModel;

/**
 * Receives the news that the scene list was loaded.
 */
public interface SceneListUpdateEvent {
    void onEvent(SceneListUpdateEventModel model);
}
