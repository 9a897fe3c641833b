/*
 * Immutable int status fixed at construction. Values other than 1 are stored as given, without any
 * check.
 */
package com.syteno.stencil.event.type;

/**
 * A change in a running device config; status 1: the list of configured devices changed.
 */
public class DeviceConfigStatusEventModel {
    private final int status;

    public DeviceConfigStatusEventModel(int status) {
        this.status = status;
    }

    public int getStatus() {
        return status;
    }
}
