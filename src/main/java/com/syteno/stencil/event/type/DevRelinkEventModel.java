/*
 * Immutable: the id is final, set once by the constructor and read through getId.
 */
package com.syteno.stencil.event.type;

/**
 * A device linked again: its devId.
 */
public class DevRelinkEventModel {

    private final String id;

    public DevRelinkEventModel(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }
}
