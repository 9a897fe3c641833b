/*
 * One onEvent callback that takes a BLELinkEventModel for the link change.
 */
package com.syteno.stencil.event;

import com.syteno.stencil.event.type.BLELinkEventModel;

/**
 * Hears a BLE device come online or drop its link.
 */
public interface BLELinkEvent {
    void onEvent(BLELinkEventModel bleLinkEventModel);
}
