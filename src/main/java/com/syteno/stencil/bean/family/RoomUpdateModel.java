/*
 * Immutable event carrying one int: the final field is set once in the constructor and only read
 * after.
 */
package com.syteno.stencil.bean.family;

/**
 * The rooms of the current family changed (type 1: a device was placed in a room).
 */
public class RoomUpdateModel {
    private final int type;

    public RoomUpdateModel(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
