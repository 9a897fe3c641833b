/*
 * mergeTasks turns a map of keyed task lists into one list, and getSuccessTasks returns a list of
 * tasks.
 */
package com.tuya.smart.scene.house.model;

import com.tuya.smart.home.sdk.bean.scene.SceneTask;

import java.util.List;
import java.util.Map;

/**
 * The tasks Zigbee gateways took and refused.
 */
public interface ISceneZigbeeModel {

    List<SceneTask> mergeTasks(Map<String, List<SceneTask>> map);

    List<SceneTask> getSuccessTasks();
}
