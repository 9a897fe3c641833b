/*
 * The handler's GroupNameEditEventModel carries no data, so it does not say which group was
 * renamed or what the new name is.
 */
package com.syteno.stencil.event;

import com.syteno.stencil.event.type.GroupNameEditEventModel;

/**
 * Receives the news that a group was renamed.
 */
public interface GroupNameEditEvent {
    void onEvent(GroupNameEditEventModel groupNameEditEventModel);
}
