package com.syteno.stencil.event.type;

/**
 * The home's scenes changed.
 */
public class SceneListModifyEventModel {
}
