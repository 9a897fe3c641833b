/*
 * Binds one scene id to a new SceneModel and forwards scene operations to it. Execute and delete
 * use the stored id, modify passes only the given bean, and enable and disable use their own
 * sceneId argument.
 */
package unnamed;

import com.tuya.smart.home.sdk.api.ITuyaHomeScene;
import com.tuya.smart.home.sdk.bean.scene.SceneBean;
import com.tuya.smart.home.sdk.callback.ITuyaResultCallback;
import com.tuya.smart.sdk.api.IResultCallback;

public class HomeSceneProxy implements ITuyaHomeScene {

    private SceneModel sceneModel;
    private String sceneId;

    public HomeSceneProxy(String sceneId) {
        this.sceneId = sceneId;
        this.sceneModel = new SceneModel();
    }

    @Override
    public void executeScene(IResultCallback callback) {
        sceneModel.executeScene(sceneId, callback);
    }

    @Override
    public void deleteScene(IResultCallback callback) {
        sceneModel.deleteScene(sceneId, callback);
    }

    @Override
    public void modifyScene(SceneBean sceneReqBean, ITuyaResultCallback<SceneBean> callback) {
        sceneModel.modifyScene(sceneReqBean, callback);
    }

    @Override
    public void disableScene(String sceneId, IResultCallback callback) {
        // Enable and disable share setSceneEnabled, differ only in the flag, and ignore the
        // constructor's sceneId.
        sceneModel.setSceneEnabled(false, sceneId, callback);
    }

    @Override
    public void enableScene(String sceneId, IResultCallback callback) {
        sceneModel.setSceneEnabled(true, sceneId, callback);
    }

    @Override
    public void onDestroy() {
        // Passes teardown to the model this proxy created.
        sceneModel.onDestroy();
    }
}
