package com.tuya.smart.scene.base.model;

import com.syteno.stencil.bean.ActionBeanWrapper;
import com.tuya.smart.home.sdk.bean.scene.SceneTask;

import java.util.List;

/**
 * The data points an action can set on one device (a: load, load for a task, list, find, choose).
 */
public interface IActionListModel {

    void a(String devId);

    void a(String devId, SceneTask sceneTask);

    List<ActionBeanWrapper> a();

    ActionBeanWrapper a(int id);

    boolean a(ActionBeanWrapper nowAction);

    void onDestroy();
}
