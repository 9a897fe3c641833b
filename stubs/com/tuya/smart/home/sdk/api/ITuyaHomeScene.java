package com.tuya.smart.home.sdk.api;

import com.tuya.smart.home.sdk.bean.scene.SceneBean;
import com.tuya.smart.home.sdk.callback.ITuyaResultCallback;
import com.tuya.smart.sdk.api.IResultCallback;

/**
 * Stand-in for the vendor SDK's operations on one scene (the tree's unnamed.HomeSceneProxy).
 */
public interface ITuyaHomeScene {

    void executeScene(IResultCallback callback);

    void deleteScene(IResultCallback callback);

    void modifyScene(SceneBean sceneReqBean, ITuyaResultCallback<SceneBean> callback);

    void disableScene(String sceneId, IResultCallback callback);

    void enableScene(String sceneId, IResultCallback callback);

    void onDestroy();
}
