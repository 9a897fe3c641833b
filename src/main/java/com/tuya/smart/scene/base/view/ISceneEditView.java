/*
 * The callbacks of the scene create and edit screen. The model side reads back the name,
 * background and pin switch, and pushes the task list, condition list and match type. It also
 * shows or hides the Zigbee check, shows messages and closes the screen.
 */
package com.tuya.smart.scene.base.view;

import com.syteno.stencil.bean.SceneDeviceConditionWapperBean;
import com.syteno.stencil.bean.SceneDeviceTaskWapperBean;

import java.util.List;

/**
 * The screen that creates or edits a scene.
 */
public interface ISceneEditView {

    String getSceneName();

    void showSceneName(String name);

    String getBgUrl();

    void setBgUrl(String url);

    boolean getSwitchTop();

    void isTop(boolean top);

    void updateTaskList(List<SceneDeviceTaskWapperBean> tasks);

    void updateConditionList(List<SceneDeviceConditionWapperBean> conditions);

    void updateConditionType(int matchType);

    void showZigbeeValidateView();

    void hideZigbeeValidateView();

    void showToast(String msg);

    void finishActivity();
}
