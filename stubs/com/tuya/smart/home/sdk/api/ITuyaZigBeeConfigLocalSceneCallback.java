package com.tuya.smart.home.sdk.api;

import com.tuya.smart.home.sdk.bean.scene.SceneTask;

import java.util.List;

/**
 * Stand-in for the vendor SDK's answer of a local Zigbee scene config: the tasks the gateways took.
 */
public interface ITuyaZigBeeConfigLocalSceneCallback {

    void onLocalSceneConfigSuccess(List<SceneTask> resultTasks);
}
