/*
 * Immutable holder of a single string, gwId, set in the constructor; the field is final.
 */
package com.syteno.stencil.event.type;

/**
 * Asks the home list to open the panel of a device that was just added.
 */
public class DevControlPanelEventModel {
    private final String gwId;

    public DevControlPanelEventModel(String gwId) {
        this.gwId = gwId;
    }

    public String getGwId() {
        return gwId;
    }
}
