/*
 * Takes the camera id from the "extra_camera_uuid" extra and the message from the doorbell
 * screen's INTENT_CONTENT extra, and writes both into two text views. A missing device or a
 * missing message shows as an empty string.
 */
package com.tuya.smart.camera.toco.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.syteno.stencil.base.activity.BaseActivity;
import com.tuya.smart.camera.R;
import com.tuya.smart.sdk.TuyaUser;
import com.tuya.smart.sdk.bean.DeviceBean;

/**
 * A smart camera's recordings, where a missed doorbell call leads: the camera's name and the
 * message of the call.
 */
public class TOCOCameraPlaybackActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.camera_activity_toco_playback);
        DeviceBean camera = TuyaUser.getDeviceInstance().getDev(getIntent().getStringExtra("extra_camera_uuid"));
        ((TextView) findViewById(R.id.tv_camera_name)).setText(camera == null ? "" : camera.getName());
        String content = getIntent().getStringExtra(TOCODoorBellCallingActivity.INTENT_CONTENT);
        ((TextView) findViewById(R.id.tv_camera_state)).setText(content == null ? "" : content);
    }
}
