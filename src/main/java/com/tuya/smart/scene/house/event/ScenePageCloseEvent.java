/*
 * One callback, onEvent, which takes the PageCloseEvent2 sent when those pages close.
 */
package com.tuya.smart.scene.house.event;

import unnamed.PageCloseEvent2;

/**
 * Receives the close of the scene's intermediate pages.
 */
public interface ScenePageCloseEvent {

    void onEvent(PageCloseEvent2 pageCloseEvent);
}
