/*
 * EventSender.addSceneTaskAction and updateSceneTaskAction post the model this callback takes,
 * tagged ADD or UPDATE.
 */
package com.syteno.stencil.event;

import com.syteno.stencil.event.type.AddSceneTaskEventModel;

/**
 * Receives an action or condition added to, or changed in, the scene being edited.
 */
public interface AddSceneTaskEvent {

    void onEvent(AddSceneTaskEventModel model);
}
