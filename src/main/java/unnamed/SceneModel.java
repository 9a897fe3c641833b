/*
 * Sends single-scene requests to the cloud. Each method builds ApiParams from an API name and
 * version, posts the scene id or the scene itself, requires a session, and calls asyncRequest.
 * Run, delete and enable go through request, which expects a Boolean answer and maps the outcome
 * to IResultCallback. modifyScene parses the answer as a SceneBean instead.
 */
package unnamed;

import com.alibaba.fastjson.JSON;
import com.tuya.smart.android.network.ApiParams;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.home.sdk.bean.scene.SceneBean;
import com.tuya.smart.home.sdk.callback.ITuyaResultCallback;
import com.tuya.smart.sdk.api.IResultCallback;

/**
 * Asks the cloud to run, delete, change, or switch on or off one scene.
 */
public class SceneModel extends Business {

    public void executeScene(String sceneId, IResultCallback callback) {
        ApiParams params = new ApiParams("tuya.m.scene.execute", "1.0");
        params.putPostData("sceneId", sceneId);
        request(params, callback);
    }

    public void deleteScene(String sceneId, IResultCallback callback) {
        ApiParams params = new ApiParams("tuya.m.scene.delete", "1.0");
        params.putPostData("sceneId", sceneId);
        request(params, callback);
    }

    public void setSceneEnabled(boolean enabled, String sceneId, IResultCallback callback) {
        ApiParams params = new ApiParams("tuya.m.scene.enable", "1.0");
        params.putPostData("sceneId", sceneId);
        // The flag is posted next to the id; enabling and disabling use the same API, differing
        // only in this value.
        params.putPostData("enabled", enabled);
        request(params, callback);
    }

    /**
     * Sends the whole scene; the cloud answers it as stored.
     */
    public void modifyScene(SceneBean sceneBean, final ITuyaResultCallback<SceneBean> callback) {
        ApiParams params = new ApiParams("tuya.m.scene.modify", "1.0");
        params.setSessionRequire(true);
        // The whole bean is posted as a single JSON string under "scene".
        params.putPostData("scene", JSON.toJSONString(sceneBean));
        asyncRequest(params, SceneBean.class, new ResultListener<SceneBean>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, SceneBean bizResult, String apiName) {
                // Failures pass on the cloud's error code and message unchanged.
                callback.onError(bizResponse.getErrorCode(), bizResponse.getErrorMsg());
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, SceneBean bizResult, String apiName) {
                callback.onSuccess(bizResult);
            }
        });
    }

    private void request(ApiParams params, final IResultCallback callback) {
        // The session requirement is set here for the three simple calls; modifyScene sets its
        // own.
        params.setSessionRequire(true);
        asyncRequest(params, Boolean.class, new ResultListener<Boolean>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, Boolean bizResult, String apiName) {
                callback.onError(bizResponse.getErrorCode(), bizResponse.getErrorMsg());
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, Boolean bizResult, String apiName) {
                // The Boolean result is not passed on; any successful answer counts as done.
                callback.onSuccess();
            }
        });
    }
}
