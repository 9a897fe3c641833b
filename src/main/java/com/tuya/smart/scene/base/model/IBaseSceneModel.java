/*
 * The scene being created or edited. It holds action wrappers and condition wrappers, which carry
 * the rows the edit screen draws, next to the plain SceneTask and SceneCondition lists. It also
 * holds the name, background, pin flag and match type, and the calls that add, update or delete
 * the scene. getOldTasks() and getTasks() are kept separately, so the Zigbee check can be given
 * the added and deleted tasks. ISceneEditView is the screen these calls update.
 */
package com.tuya.smart.scene.base.model;

import com.syteno.stencil.bean.SceneDeviceConditionWapperBean;
import com.syteno.stencil.bean.SceneDeviceTaskWapperBean;
import com.tuya.smart.home.sdk.bean.scene.SceneCondition;
import com.tuya.smart.home.sdk.bean.scene.SceneTask;
import com.tuya.smart.scene.house.bean.SmartSceneBean;

import java.util.List;
import java.util.Map;

/**
 * A scene being created or edited: its actions and conditions with their rows, and the calls that save it.
 */
public interface IBaseSceneModel {

    boolean isTaskChanged();

    boolean isModified();

    List<SceneDeviceTaskWapperBean> getTaskWrappers();

    void addTask(SceneDeviceTaskWapperBean deviceTaskWapperBean);

    void updateTask(SceneDeviceTaskWapperBean deviceTaskWapperBean);

    void removeTask(SceneDeviceTaskWapperBean deviceTaskWapperBean);

    void replaceRuleTasks(List<SceneDeviceTaskWapperBean> deviceTaskWapperBeen, int type);

    void resetTasks();

    List<SceneTask> getTasks();

    List<SceneTask> getOldTasks();

    List<SceneDeviceConditionWapperBean> getConditionWrappers();

    void addCondition(SceneDeviceConditionWapperBean deviceConditionWapperBean);

    void updateCondition(SceneDeviceConditionWapperBean deviceConditionWapperBean);

    void removeCondition(SceneDeviceConditionWapperBean deviceConditionWapperBean);

    List<SceneCondition> getConditions();

    SmartSceneBean getSceneBean();

    Map<String, SmartSceneBean> getSceneBeanMap();

    String getSceneName();

    String getBackground();

    boolean isTop();

    void setTop(boolean isChecked);

    int getMatchType();

    void setMatchType(int id);

    void addScene(SmartSceneBean smartSceneBean);

    void updateScene(SmartSceneBean smartSceneBean);

    void deleteScene();

    /**
     * This takes the tasks being added and those being removed as two separate lists.
     */
    void validateZigbeeTasks(List<SceneTask> addTasks, List<SceneTask> deleteTasks);

    void deleteLocalScene(List<SceneTask> deleteTasks);

    void handleZigbeeValidate(int type);

    void onDestroy();
}
