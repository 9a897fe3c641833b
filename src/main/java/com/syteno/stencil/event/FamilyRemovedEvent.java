/*
 * Listeners implement the one handler and read the removed family's id and name from
 * FamilyRemovedModel.
 */
package com.syteno.stencil.event;

import com.syteno.stencil.event.type.FamilyRemovedModel;

/**
 * Receives the news that the user was removed from a family.
 */
public interface FamilyRemovedEvent {
    void onEventMainThread(FamilyRemovedModel model);
}
