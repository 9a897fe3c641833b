/*
 * Immutable holder of a single uuid string, set once by the constructor.
 */
package com.syteno.stencil.event.type;

/**
 * The device uuid read by a scan.
 */
public class ScanGpsConfigEventModel {
    private final String uuid;

    public ScanGpsConfigEventModel(String uuid) {
        this.uuid = uuid;
    }

    public String getUuid() {
        return uuid;
    }
}
