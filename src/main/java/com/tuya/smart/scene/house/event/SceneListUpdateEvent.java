/*
 * One callback, onEvent, which takes a SceneEntityState for each such change.
 */
package com.tuya.smart.scene.house.event;

import unnamed.SceneEntityState;

/**
 * Receives an automation switched on or off by a scene run.
 */
public interface SceneListUpdateEvent {

    void onEvent(SceneEntityState entityState);
}
