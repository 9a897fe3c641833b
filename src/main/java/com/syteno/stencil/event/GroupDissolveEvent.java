/*
 * The handler receives a GroupDissolveEventModel, whose long groupId names the dissolved group.
 */
package com.syteno.stencil.event;

import com.syteno.stencil.event.type.GroupDissolveEventModel;

/**
 * Receives the news that a group was dissolved.
 */
public interface GroupDissolveEvent {
    void onEvent(GroupDissolveEventModel model);
}
