/*
 * The current home's scenes for the list screen. It loads them, looks a scene up by bean or by
 * menu entry, runs a scene or local tasks, reorders scenes, enables or disables them, and offers
 * default backgrounds.
 */
package com.tuya.smart.scene.base.model;

import com.tuya.smart.home.sdk.bean.scene.SceneTask;
import com.tuya.smart.scene.base.bean.SceneMenuBean;
import com.tuya.smart.scene.house.bean.SmartSceneBean;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The scenes of the current home, split into tap-to-run ("manual") and automations ("smart").
 */
public interface ISceneListModel {

    void requestSceneList();

    SmartSceneBean getSceneBean(SmartSceneBean bean);

    SmartSceneBean getSceneBeanByMenu(SceneMenuBean menuBean);

    Map<String, SmartSceneBean> getSceneMap();

    boolean hasScenes();

    int getSceneState(SmartSceneBean bean);

    void executeScene(SmartSceneBean bean);

    void executeLocalTasks(List<SceneTask> tasks);

    /**
     * The scene moves from one list position to another.
     */
    void moveScene(SmartSceneBean bean, int fromPos, int toPos);

    void updateSceneEnabled(String sceneId, boolean enabled);

    ArrayList<String> getDefaultBg();

    void onDestroy();
}
