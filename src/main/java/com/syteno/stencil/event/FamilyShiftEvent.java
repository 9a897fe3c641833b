/*
 * There is a single handler. Its FamilyShiftModel gives the id and the name of the family that is
 * now current.
 */
package com.syteno.stencil.event;

import com.syteno.stencil.event.type.FamilyShiftModel;

/**
 * Receives the switch to another current family (id 0: the user has none).
 */
public interface FamilyShiftEvent {
    void onEventMainThread(FamilyShiftModel model);
}
