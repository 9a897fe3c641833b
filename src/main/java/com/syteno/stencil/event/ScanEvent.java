/*
 * The handler gets a ScanEventModel with the scanned result text and its source.
 */
package com.syteno.stencil.event;

import com.syteno.stencil.event.type.ScanEventModel;

/**
 * Hears a code scanned for a panel.
 */
public interface ScanEvent {
    void onEvent(ScanEventModel model);
}
