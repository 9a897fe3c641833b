/*
 * updateSceneTaskList gets the accepted and refused tasks together, resetContentLayoutHeight gets
 * two heights, and hideFailButton hides a button.
 */
package com.tuya.smart.scene.house.view;

import com.tuya.smart.home.sdk.bean.scene.SceneTask;

import java.util.List;

/**
 * The dialog with the tasks Zigbee gateways took and refused.
 */
public interface ISceneZigbeeView {

    void updateSceneTaskList(List<SceneTask> successTasks, List<SceneTask> failTasks);

    void resetContentLayoutHeight(int contentHeight, int listHeight);

    void hideFailButton();
}
