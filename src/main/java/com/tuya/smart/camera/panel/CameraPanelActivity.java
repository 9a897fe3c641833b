/*
 * Reads the device id from the "extra_camera_uuid" extra and shows the device's name along with a
 * live or offline label from the presenter. On create it registers itself with Constant and
 * CameraConstant, on resume and pause it marks itself as in front or not, and on destroy it undoes
 * both registrations. The presenter is released last.
 */
package com.tuya.smart.camera.panel;

import android.os.Bundle;
import android.widget.TextView;

import com.syteno.stencil.app.Constant;
import com.syteno.stencil.base.activity.BaseActivity;
import com.tuya.smart.camera.R;
import com.tuya.smart.camera.reactnative.presenter.TYRCTCameraPresnter;
import com.tuya.smart.camera.utils.CameraConstant;
import com.tuya.smart.sdk.TuyaUser;
import com.tuya.smart.sdk.bean.DeviceBean;

/**
 * A camera's panel (plain, doorbell and smart cameras): the camera's name and whether its picture
 * comes through. While open it counts as a camera screen, so push doorbells show as a banner.
 */
public class CameraPanelActivity extends BaseActivity {
    private TYRCTCameraPresnter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.camera_activity_panel);
        String devId = getIntent().getStringExtra("extra_camera_uuid");
        // A null device, for example from an unknown id, leaves the name blank.
        DeviceBean camera = TuyaUser.getDeviceInstance().getDev(devId);
        ((TextView) findViewById(R.id.tv_camera_name)).setText(camera == null ? "" : camera.getName());
        presenter = new TYRCTCameraPresnter(this, devId);
        ((TextView) findViewById(R.id.tv_camera_state)).setText(presenter.isLive() ? R.string.camera_live : R.string.camera_offline);
        Constant.attachActivity(this);
        CameraConstant.openCamera(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // CameraConstant changes the flag only when this activity is the one it holds, so an older
        // panel cannot change a newer panel's state.
        CameraConstant.setAttachActivity(this, true);
    }

    @Override
    protected void onPause() {
        super.onPause();
        CameraConstant.setAttachActivity(this, false);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Constant.detachActivity(this);
        CameraConstant.closeCamera(this);
        if (presenter != null) {
            presenter.onDestroy();
        }
    }
}
