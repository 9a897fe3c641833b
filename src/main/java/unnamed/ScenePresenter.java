/*
 * Reacts to scene taps and bus events for the scene list, using the sceneModel and view inherited
 * from SceneListPresenter. A tap is routed by the scene's state to the manual editor, a toast or
 * execution, and editors start with request code 909. A UIUpdateEventModel of type 909 reloads the
 * list. SceneTypeEvent is answered by re-posting the smart or manual scene lists, and
 * SceneEntityState updates a scene's enabled flag in the model.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.tuya.smart.home.sdk.bean.scene.SceneTask;
import com.tuya.smart.scene.base.bean.SceneMenuBean;
import com.tuya.smart.scene.base.view.ISceneListView;
import com.tuya.smart.scene.house.activity.ManualEditActivity;
import com.tuya.smart.scene.house.activity.SceneAddChooseActivity;
import com.tuya.smart.scene.house.activity.SmartEditActivity;
import com.tuya.smart.scene.house.bean.SmartSceneBean;
import com.tuya.smart.scene.house.event.SceneDataEvent;
import com.tuya.smart.scene.house.event.SceneListUpdateEvent;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.sdk.TuyaUser;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.syteno.stencil.R;
import com.syteno.stencil.event.UIUpdateEvent;
import com.syteno.stencil.event.type.MainSceneViewUpdateModel;
import com.syteno.stencil.event.type.UIUpdateEventModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ScenePresenter extends SceneListPresenter implements SceneDataEvent,SceneListUpdateEvent,UIUpdateEvent{

    /**
     * Used to start the editor and add-scene screens; editors return their results to it under
     * request code 909.
     */
    private final Activity activity;

    public ScenePresenter(Activity activity, ISceneListView sceneListView) {
        super(activity, sceneListView);
        this.activity = activity;
    }

    public void handleSceneClick(SmartSceneBean mBean,  boolean canEdit) {
        // A scene with a code but no id skips the state check and goes straight to the editor
        // path, provided the model holds a bean for it.
        if (TextUtils.isEmpty(mBean.getId()) && !TextUtils.isEmpty(mBean.getCode())) {
            SmartSceneBean bean = sceneModel.getSceneBean(mBean);
            if (bean != null) {
                if (canEdit) {
                    openManualEdit(mBean);
                } else {
                   view.showNoPermissionDialog();
                }
            }
            return;
        }

        int resId = -1;
        // State -1 or 2 opens the editor, 3 and 1 each pick a toast, and 0 executes; any other
        // state leaves resId at -1, so nothing happens.
        switch (sceneModel.getSceneState(mBean)) {
            case -1:
            case 2:
                SmartSceneBean smartSceneBean = sceneModel.getSceneBean(mBean);
                if (smartSceneBean != null) {
                    if (canEdit) {
                        openManualEdit(mBean);
                    } else {
                       view.showNoPermissionDialog();
                    }
                }
                break;
            case 3:
                resId = R.string.ty_smart_scene_all_device_abnor;
                break;
            case 1:
                resId = R.string.ty_smart_scene_all_device_offline;
                break;
            case 0:
                resId = 0;
                break;
        }

        if (resId == 0) {
            SmartSceneBean sceneBean = sceneModel.getSceneBean(mBean);
            view.showExecuteDialog(sceneBean);
            List<SceneTask> sceneTasks = mBean.getActions();
            List<SceneTask> oldList = new ArrayList<>();
            // This copy is taken before the list is trimmed below, so setActions can put the full
            // action list back after execution.
            oldList.addAll(sceneTasks);

            // zigbee sub-devices that are locally online are run separately
            List<SceneTask> tasksNotToast = new ArrayList<>();


            // Tasks whose device is a ZigBee sub-device online locally are split off. For example,
            // actions [A, B, C] with only B's device local give tasksNotToast [B]; B goes to
            // executeLocalTasks and the remaining tasks go to executeScene.
            for (SceneTask sceneTask : sceneTasks) {
                String id = sceneTask.getEntityId();
                // A task whose entity id matches no device gets null here and stays in the scene
                // run.
                DeviceBean deviceBean = TuyaUser.getDeviceInstance().getDev(id);
                if (null != deviceBean && deviceBean.isZigBeeSubDev() && deviceBean.getIsLocalOnline()) {
                    tasksNotToast.add(sceneTask);
                }
            }

            mBean.getActions().removeAll(tasksNotToast);
            sceneModel.executeLocalTasks(tasksNotToast);
            sceneModel.executeScene(mBean);

            // Restores the actions from the copy, for example back to [A, B, C].
            mBean.setActions(oldList);
        } else if (resId != -1) {
            view.showToast(resId);
        }
    }

    public void refreshScenes() {
        sceneModel.requestSceneList();
    }

    public void openAddScene() {
        Intent addSceneIntent = SceneAddChooseActivity.getStartSceneAddIntent(activity);
        addSceneIntent.putExtra("defaultBg", sceneModel.getDefaultBg());
        activity.startActivity(addSceneIntent);
    }

    public void openManualEdit(SmartSceneBean sceneBean) {
        if (sceneBean != null) {
            Intent intent = ManualEditActivity.getEditManualActivityIntent(activity, sceneBean, sceneModel.getSceneMap());
            activity.startActivityForResult(intent, 909);
        }
    }

    public void openSmartEdit(SceneMenuBean mBean) {
        SmartSceneBean smartSceneBean = sceneModel.getSceneBeanByMenu(mBean);
        if (smartSceneBean != null) {
            Intent intent = SmartEditActivity.getEditSmartActivityIntent(activity, smartSceneBean, sceneModel.getSceneMap());
            activity.startActivityForResult(intent, 909);
        }
    }


    @Override
    public void onEventMainThread(UIUpdateEventModel type) {
        int intType = type.getTpye();
        switch (intType) {
            // When the model holds no scenes, MainSceneViewUpdateModel with 1000 is posted before
            // the reload; the reload runs in both cases.
            case 909: {
                if (!sceneModel.hasScenes()) {
                    TuyaSdk.getEventBus().post(new MainSceneViewUpdateModel(1000));
                }
                reloadScenes();
            }
            break;
        }
    }

    @Override
    public void onEvent(SceneTypeEvent model) {
        int type = model.getType();
        // Type 1 answers with the smart scenes under key "smart" as SceneUpdateEvent 2003, and
        // type 0 with the manual scenes under "manual" as 2002. Other types, or a model that is
        // not a SceneListModel, post nothing.
        if (type == 1) {
            if (sceneModel instanceof SceneListModel) {
                List<SmartSceneBean> smartList = ((SceneListModel) sceneModel).getSmartScenes();
                Map data = new HashMap<>();
                data.put("smart", smartList);
                TuyaSdk.getEventBus().post(new SceneUpdateEvent(2003, data));
            }
        } else if (type == 0) {
            if (sceneModel instanceof SceneListModel) {
                List<SmartSceneBean> smartList = ((SceneListModel) sceneModel).getManualScenes();
                Map data = new HashMap<>();
                data.put("manual", smartList);
                TuyaSdk.getEventBus().post(new SceneUpdateEvent(2002, data));
            }
        }
    }

    public void moveScene(SmartSceneBean bean, int fromPos, int toPos) {
        sceneModel.moveScene(bean, fromPos, toPos);
    }

    public Map<String, SmartSceneBean> getSceneMap() {
        return sceneModel.getSceneMap();
    }
    @Override
    public void onEvent(SceneEntityState entityState) {
        sceneModel.updateSceneEnabled(entityState.getEntityId(), entityState.isEnabled());
    }
}
