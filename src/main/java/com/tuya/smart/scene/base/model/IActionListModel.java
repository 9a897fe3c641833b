/*
 * The model behind the action and condition screens. It loads one device's data points, either
 * fresh or for an existing SceneTask, and holds the list the screens read, search by id and mark
 * as chosen.
 */
package com.tuya.smart.scene.base.model;

import com.syteno.stencil.bean.ActionBeanWrapper;
import com.tuya.smart.home.sdk.bean.scene.SceneTask;

import java.util.List;

/**
 * The data points an action can set on one device (load, load for a task, list, find, choose).
 */
public interface IActionListModel {

    void loadActions(String devId);

    void loadActionsForTask(String devId, SceneTask sceneTask);

    List<ActionBeanWrapper> getActions();

    ActionBeanWrapper findAction(int id);

    boolean chooseAction(ActionBeanWrapper nowAction);

    void onDestroy();
}
