/*
 * Immutable int code fixed at construction and read back through getTpye. Nothing limits it to the
 * known codes.
 */
package com.syteno.stencil.event.type;

/**
 * Asks a screen to update; the type says which (909 the scenes, 10001 the rooms).
 */
public class UIUpdateEventModel {
    private final int tpye;

    public UIUpdateEventModel(int tpye) {
        this.tpye = tpye;
    }

    public int getTpye() {
        return tpye;
    }
}
