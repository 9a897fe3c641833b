/*
 * Camera presenter built from a context and device id; it adds no behaviour to BaseCameraPresenter
 * and only passes construction and teardown through.
 */
package com.tuya.smart.camera.reactnative.presenter;

import android.content.Context;

import unnamed.BaseCameraPresenter;

public class TYRCTCameraPresnter extends BaseCameraPresenter {
    public TYRCTCameraPresnter(Context context, String deviceId) {
        super(context, deviceId);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
