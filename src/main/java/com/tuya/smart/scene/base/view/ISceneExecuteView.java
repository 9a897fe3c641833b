/*
 * The callbacks of the screen shown while a scene runs: its sizes, the scene's name, the list of
 * actions, and redrawing one action row by position.
 */
package com.tuya.smart.scene.base.view;

import com.tuya.smart.scene.house.bean.SceneTaskWrapper;

import java.util.List;

/**
 * The feedback screen of a scene being run.
 */
public interface ISceneExecuteView {

    void resetContentLayoutHeight(int contentHeight, int listHeight);

    void updateSceneName(String sceneName);

    void updateSceneTaskList(List<SceneTaskWrapper> taskWrapperList);

    void updateSceneTaskListItem(int position);
}
