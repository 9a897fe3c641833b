package com.syteno.stencil.event.type;

/**
 * The scene list was loaded.
 */
public class SceneListUpdateEventModel {
}
