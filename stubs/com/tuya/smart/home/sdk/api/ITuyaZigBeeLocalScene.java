package com.tuya.smart.home.sdk.api;

import com.tuya.smart.home.sdk.bean.scene.SceneTask;

import java.util.List;

/**
 * Stand-in for the vendor SDK's local scene of Zigbee sub-devices, written to their gateways.
 */
public interface ITuyaZigBeeLocalScene {

    void startConfigLocalScene(ITuyaZigBeeConfigLocalSceneCallback callback);

    void retrySendCommandTask(List<SceneTask> tasks, ITuyaZigBeeConfigLocalSceneCallback callback);
}
