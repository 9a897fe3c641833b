/*
 * Single callback the tools tab implements so that a caller can ask it to redraw.
 */
package com.tuya.smart.scene.mist.view;

/**
 * The tools tab.
 */
public interface IUserfulToolView {

    void updateView();
}
