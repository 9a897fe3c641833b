/*
 * One callback, onEvent, through which an implementer takes each SceneTypeEvent delivered to it.
 */
package com.tuya.smart.scene.house.event;

import unnamed.SceneTypeEvent;

/**
 * Receives the requests for the scene lists (0 tap-to-run, 1 automations).
 */
public interface SceneDataEvent {

    void onEvent(SceneTypeEvent event);
}
