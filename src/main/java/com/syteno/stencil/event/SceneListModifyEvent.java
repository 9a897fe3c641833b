/*
 * The handler's SceneListModifyEventModel is empty, so it does not carry which scenes changed.
 */
package com.syteno.stencil.event;

import com.syteno.stencil.event.type.SceneListModifyEventModel;

/**
 * Receives a change of the home's scenes.
 */
public interface SceneListModifyEvent {

    void onEvent(SceneListModifyEventModel model);
}
