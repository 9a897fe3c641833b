/*
 * Sorts and deletes scenes of the current home through the scene SDK, and reports each outcome to
 * the handler with its own code: 1500 or 1501 for sorting, 1502 or 1503 for deletion. Before a
 * scene is deleted in the cloud, its actions are checked for ZigBee sub-devices. If one is found,
 * all of its actions are also removed from the local ZigBee scene through the shared
 * ZigbeeLocalSceneHolder. onDestroy clears that shared holder.
 */
package unnamed;

import android.content.Context;
import android.util.Log;

import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.device.TuyaSmartDevice;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.api.ITuyaZigBeeConfigLocalSceneCallback;
import com.tuya.smart.home.sdk.api.ITuyaZigBeeLocalScene;
import com.tuya.smart.home.sdk.bean.scene.SceneTask;
import com.tuya.smart.scene.house.bean.SmartSceneBean;
import com.tuya.smart.scene.house.model.ISceneSortModel;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.ArrayList;
import java.util.List;

public class SceneSortModel extends BaseModel implements ISceneSortModel {

    public SceneSortModel(Context mContext, SafeHandler handler) {
        super(mContext, handler);
    }

    @Override
    public void sortScenes(List<SmartSceneBean> smartSceneBeen) {
        // The new order is simply the scene ids in the order of the given list; an empty list
        // sends an empty order.
        List<String> list = new ArrayList<>();

        for (SmartSceneBean bean : smartSceneBeen) {
            list.add(bean.getId());
        }

        TuyaHomeSdk.getSceneManagerInstance().sortSceneList(HomeIdProvider.getHomeId(), list, new IResultCallback() {
            @Override
            public void onError(String errorCode, String errorMessage) {
                resultError(1501, errorCode, errorMessage);
            }

            @Override
            public void onSuccess() {
                resultSuccess(1500, "");
            }
        });
    }

    @Override
    public void deleteScene(SmartSceneBean bean) {

        // Example: with actions on a non-ZigBee device and on a ZigBee sub-device, hasZigbee is
        // set at the sub-device, and then every action, the other device's included, goes to local
        // removal. Actions whose entity id resolves to no device are passed over by the check.
        List<SceneTask> actions = bean.getActions();
        boolean hasZigbee = false;
        if (actions != null && !actions.isEmpty()) {
            for (SceneTask task : actions) {
                String entityId = task.getEntityId();
                DeviceBean devBean = TuyaSmartDevice.getInstance().getDev(entityId);
                if (devBean != null && devBean.isZigBeeSubDev()) {
                    hasZigbee = true;
                    break;
                }
            }

            if (hasZigbee) {
                // The local removal is started without waiting for it, so the cloud deletion below
                // runs whatever its outcome.
                deleteLocalZigbeeTasks(bean.getActions());
            }
        }
        TuyaHomeSdk.newSceneInstance(bean.getId()).deleteScene(new IResultCallback() {
            @Override
            public void onError(String errorCode, String errorMessage) {
                resultError(1503, errorCode, errorMessage);
            }

            @Override
            public void onSuccess() {
                resultSuccess(1502, "");
            }
        });
    }

    /**
     * Copies the tasks into a new list, builds a local scene with nothing to add and these tasks
     * to delete, then starts configuring it. The callback only logs how many tasks came back,
     * treating null as zero.
     */
    public void deleteLocalZigbeeTasks(List<SceneTask> deleteTasks) {
        List<SceneTask> delete = new ArrayList<>();
        delete.addAll(deleteTasks);

        ZigbeeLocalSceneHolder.createLocalScene(new ArrayList<SceneTask>(), delete);
        ITuyaZigBeeLocalScene tuyaZigBeeLocalScene = ZigbeeLocalSceneHolder.getLocalScene();
        tuyaZigBeeLocalScene.startConfigLocalScene(new ITuyaZigBeeConfigLocalSceneCallback() {
            @Override
            public void onLocalSceneConfigSuccess(List<SceneTask> list) {
                Log.i("HHHHH", list != null? "zigbee delete size:"+list.size():"zigbee delete size 0");
            }
        });
    }

    @Override
    public void onDestroy() {
        // The holder is static, so this clears the local scene for every user of it, not only for
        // this model.
        ZigbeeLocalSceneHolder.clearLocalScene();
    }


}
