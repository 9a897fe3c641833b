/*
 * Immutable int type set at construction. 1000 is the only named value; other values are stored
 * without any check.
 */
package com.syteno.stencil.event.type;

/**
 * Asks the home list about its scene strip; SCENE_VIEW_UPDATE rebuilds it.
 */
public class MainSceneViewUpdateModel {
    public static final int SCENE_VIEW_UPDATE = 1000;

    private final int type;

    public MainSceneViewUpdateModel(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
