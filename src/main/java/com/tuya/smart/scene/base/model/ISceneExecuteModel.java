/*
 * The scene being run and the state of each of its actions, as wrappers for the feedback screen.
 */
package com.tuya.smart.scene.base.model;

import com.tuya.smart.scene.house.bean.SceneTaskWrapper;
import com.tuya.smart.scene.house.bean.SmartSceneBean;

import java.util.List;

/**
 * A scene being run and how each of its actions went.
 */
public interface ISceneExecuteModel {

    void setScene(SmartSceneBean modifyScene);

    List<SceneTaskWrapper> getTaskWrappers();

    String getSceneName();

    boolean isTaskUpdated();
}
