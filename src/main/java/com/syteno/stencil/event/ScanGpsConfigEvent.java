/*
 * The handler reads the uuid string from ScanGpsConfigEventModel, its only field.
 */
package com.syteno.stencil.event;

import com.syteno.stencil.event.type.ScanGpsConfigEventModel;

/**
 * Receives the device uuid read by a scan for a scan-code bind.
 */
public interface ScanGpsConfigEvent {
    void onEvent(ScanGpsConfigEventModel event);
}
