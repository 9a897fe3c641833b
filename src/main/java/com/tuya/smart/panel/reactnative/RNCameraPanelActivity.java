/*
 * Adds a camera presenter, built after the parent panel from the same devId extra and destroyed
 * after the parent's teardown.
 */
package com.tuya.smart.panel.reactnative;

import android.os.Bundle;

import com.tuya.smart.camera.reactnative.presenter.TYRCTCameraPresnter;

/**
 * A camera's React Native panel: the device panel, with the camera's stream open while it shows.
 */
public class RNCameraPanelActivity extends RNPanelActivity {
    private TYRCTCameraPresnter cameraPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        cameraPresenter = new TYRCTCameraPresnter(this, getIntent().getStringExtra("devId"));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Runs even when the parent skipped its setup, since onCreate always creates
        // cameraPresenter.
        cameraPresenter.onDestroy();
    }
}
