/*
 * The handler reads an int type from MainSceneViewUpdateModel; only SCENE_VIEW_UPDATE, 1000, has a
 * named constant.
 */
package com.syteno.stencil.event;

import com.syteno.stencil.event.type.MainSceneViewUpdateModel;

/**
 * Receives a request to rebuild the scene strip of the home list.
 */
public interface MainSceneViewUpdateEvent {
    void onEvent(MainSceneViewUpdateModel model);
}
