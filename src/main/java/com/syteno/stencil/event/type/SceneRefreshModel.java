package com.syteno.stencil.event.type;

/**
 * Asks the scene lists to reload.
 */
public class SceneRefreshModel {
}
