/*
 * The callbacks of the scene list. They cover loading start and finish, the scenes grouped under
 * string keys, failures, removing an entry, and backgrounds. They also cover the no-permission and
 * run dialogs, and messages given as text or as a resource id.
 */
package com.tuya.smart.scene.base.view;

import com.tuya.smart.scene.base.bean.SceneMenuBean;
import com.tuya.smart.scene.house.bean.SmartSceneBean;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * A view of the home's scenes.
 */
public interface ISceneListView {

    void loadStart();

    void loadFinish();

    /**
     * Scenes arrive grouped in a map keyed by string, one list per key.
     */
    void updateSceneList(Map<String, List<SmartSceneBean>> dataMap);

    void updateFail(int index1, int index2, String msg);

    void removeScene(SceneMenuBean sceneMenu);

    void setBgs(ArrayList<String> bgList);

    void showNoPermissionDialog();

    void showExecuteDialog(SmartSceneBean sceneBean);

    void showToast(String msg);

    void showToast(int resId);
}
