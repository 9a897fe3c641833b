/*
 * Registers activity routes by string key under the provider key "CameraProvider". Three of the
 * four keys lead to the same CameraPanelActivity, so every camera panel route opens one screen.
 */
package com.tuya.smart.camera;

import com.tuya.smart.camera.panel.CameraPanelActivity;
import com.tuya.smart.camera.toco.activity.TOCODoorBellCallingActivity;
import com.tuya.smart.router.Provider;

/**
 * The camera module's entry in the router: the doorbell call screen and the cameras' panels.
 */
public class CameraProvider extends Provider {

    @Override
    public String getKey() {
        return "CameraProvider";
    }

    @Override
    protected void loadActivityRouter() {
        addActivityRouter("camera_door_bell", TOCODoorBellCallingActivity.class);
        addActivityRouter("camera_panel", CameraPanelActivity.class);
        addActivityRouter("doorbell_camera_panel", CameraPanelActivity.class);
        addActivityRouter("toco_camera_panel", CameraPanelActivity.class);
    }
}
