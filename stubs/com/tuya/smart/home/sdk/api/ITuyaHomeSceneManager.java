package com.tuya.smart.home.sdk.api;

import com.tuya.smart.home.sdk.bean.scene.SceneBean;
import com.tuya.smart.home.sdk.bean.scene.SceneCondition;
import com.tuya.smart.home.sdk.bean.scene.SceneTask;
import com.tuya.smart.home.sdk.bean.scene.condition.ConditionListBean;
import com.tuya.smart.home.sdk.bean.scene.dev.TaskListBean;
import com.tuya.smart.home.sdk.callback.ITuyaResultCallback;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.List;

/**
 * Stand-in for the vendor home SDK's scene manager: a home's scenes, and what scenes can use.
 */
public interface ITuyaHomeSceneManager {

    void getSceneList(long homeId, ITuyaResultCallback<List<SceneBean>> callback);

    void createScene(long homeId, String name, boolean stickyOnTop, String background, List<SceneCondition> conditions,
                     List<SceneTask> tasks, int matchType, ITuyaResultCallback<SceneBean> callback);

    void sortSceneList(long homeId, List<String> sceneIds, IResultCallback callback);

    ITuyaZigBeeLocalScene newTuyaZigBeeLocalScene(List<SceneTask> addTasks, List<SceneTask> deleteTasks);

    void getTaskDevList(long homeId, ITuyaResultCallback<List<DeviceBean>> callback);

    void getConditionDevList(long homeId, ITuyaResultCallback<List<DeviceBean>> callback);

    void getDeviceTaskOperationList(String devId, ITuyaResultCallback<List<TaskListBean>> callback);

    void getDeviceConditionOperationList(String devId, ITuyaResultCallback<List<TaskListBean>> callback);

    void getConditionList(boolean fahrenheit, ITuyaResultCallback<List<ConditionListBean>> callback);
}
