/*
 * One callback, onEventMainThread, takes each SceneUpdateEvent, whose number tells its kind.
 */
package com.tuya.smart.scene.house.event;

import unnamed.SceneUpdateEvent;

/**
 * Receives scene lists (2002, 2003) and the chosen cover (2000).
 */
public interface UpdateEvent {

    void onEventMainThread(SceneUpdateEvent event);
}
