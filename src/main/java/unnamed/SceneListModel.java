/*
 * Holds the current home's scenes in two lists, which requestSceneList fills and the presenter
 * reads through copies, a merged id map and lookups. Results reach the handler as message codes
 * through resultSuccess and resultError. Cover images are requested once, when the model is built.
 * getSceneState checks device state through the SDK, executeScene runs a scene in the cloud, and
 * executeLocalTasks publishes data points to each device directly. moveScene changes the local
 * order before the cloud has confirmed it.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.scene.SceneBean;
import com.tuya.smart.home.sdk.bean.scene.SceneTask;
import com.tuya.smart.home.sdk.callback.ITuyaResultCallback;
import com.tuya.smart.scene.base.bean.SceneMenuBean;
import com.tuya.smart.scene.base.model.ISceneListModel;
import com.tuya.smart.scene.house.bean.SmartSceneBean;
import com.tuya.smart.sdk.TuyaDevice;
import com.tuya.smart.sdk.TuyaUser;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The scenes of the current home: tap-to-run scenes ("manual", no conditions) and automations
 * ("smart"), and the covers a scene can take. Results: 1235 list, 1234 list failed, 1237 run,
 * 1238 run failed, 20003 move failed, 20005 covers.
 */
public class SceneListModel extends BaseModel implements ISceneListModel {

    /**
     * Both scene lists are replaced as a whole on each successful list load, and only this
     * instance changes them.
     */
    private final List<SmartSceneBean> manualScenes = new ArrayList<>();
    private final List<SmartSceneBean> smartScenes = new ArrayList<>();
    /**
     * getDefaultBg returns this list itself, so it stays empty until the covers arrive, and
     * callers see later reloads in place.
     */
    private final ArrayList<String> defaultBg = new ArrayList<>();
    private final ActionListHelper helper = new ActionListHelper();

    public SceneListModel(Context context, SafeHandler handler) {
        super(context, handler);
        loadCovers();
    }

    private void loadCovers() {
        helper.load(new Business.ResultListener<ArrayList<String>>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, ArrayList<String> bizResult, String apiName) {
                resultError(20005, bizResponse.getErrorCode(), bizResponse.getErrorMsg());
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, ArrayList<String> bizResult, String apiName) {
                // Clearing before addAll makes a repeat load replace the covers rather than add to
                // them.
                defaultBg.clear();
                defaultBg.addAll(bizResult);
                resultSuccess(20005, bizResult);
            }
        });
    }

    @Override
    public void requestSceneList() {
        // Home id 0: no family yet (the home screen opens the no-family page), so no scenes to ask for.
        if (HomeIdProvider.getHomeId() == 0) {
            return;
        }
        TuyaHomeSdk.getSceneManagerInstance().getSceneList(HomeIdProvider.getHomeId(), new ITuyaResultCallback<List<SceneBean>>() {
            @Override
            public void onSuccess(List<SceneBean> result) {
                // The lists are cleared only on success, so a failed reload keeps the scenes from
                // the previous load.
                manualScenes.clear();
                smartScenes.clear();
                for (SceneBean sceneBean : result) {
                    SmartSceneBean bean = toSmartSceneBean(sceneBean);
                    // Null or empty conditions make a scene manual. A scene with even one
                    // condition counts as smart.
                    if (bean.getConditions() == null || bean.getConditions().isEmpty()) {
                        manualScenes.add(bean);
                    } else {
                        smartScenes.add(bean);
                    }
                }
                Map<String, List<SmartSceneBean>> data = new HashMap<>();
                // The map holds copies, so a later reload does not change the lists the receiver
                // already has.
                data.put("manual", getManualScenes());
                data.put("smart", getSmartScenes());
                resultSuccess(1235, data);
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                resultError(1234, errorCode, errorMessage);
            }
        });
    }

    /**
     * Copies only the fields set below; any other field of the new SmartSceneBean keeps its
     * default.
     */
    private static SmartSceneBean toSmartSceneBean(SceneBean sceneBean) {
        SmartSceneBean bean = new SmartSceneBean();
        bean.setId(sceneBean.getId());
        bean.setCode(sceneBean.getCode());
        bean.setName(sceneBean.getName());
        bean.setBackground(sceneBean.getBackground());
        bean.setTop(sceneBean.isStickyOnTop());
        bean.setEnabled(sceneBean.isEnabled());
        bean.setMatchType(sceneBean.getMatchType());
        bean.setBoundForPanel(sceneBean.isBoundForPanel());
        bean.setConditions(sceneBean.getConditions());
        bean.setActions(sceneBean.getActions());
        return bean;
    }

    public List<SmartSceneBean> getManualScenes() {
        // Returns a copy, so callers' changes never reach the stored list.
        return new ArrayList<>(manualScenes);
    }

    public List<SmartSceneBean> getSmartScenes() {
        return new ArrayList<>(smartScenes);
    }

    /**
     * The stored scene of the same id, or of the same code for a scene not saved yet.
     */
    @Override
    public SmartSceneBean getSceneBean(SmartSceneBean bean) {
        // The map is rebuilt on every call. A bean with an empty id is matched by code, otherwise
        // by id, and null comes back when nothing matches.
        for (SmartSceneBean scene : getSceneMap().values()) {
            if (TextUtils.isEmpty(bean.getId()) ? TextUtils.equals(scene.getCode(), bean.getCode())
                    : TextUtils.equals(scene.getId(), bean.getId())) {
                return scene;
            }
        }
        return null;
    }

    @Override
    public SmartSceneBean getSceneBeanByMenu(SceneMenuBean menuBean) {
        // Null when no loaded scene has the menu's id.
        return getSceneMap().get(menuBean.getId());
    }

    @Override
    public Map<String, SmartSceneBean> getSceneMap() {
        Map<String, SmartSceneBean> map = new HashMap<>();
        for (SmartSceneBean bean : manualScenes) {
            map.put(bean.getId(), bean);
        }
        // Smart scenes are put after manual ones, so if an id appears in both lists the smart
        // scene wins.
        for (SmartSceneBean bean : smartScenes) {
            map.put(bean.getId(), bean);
        }
        return map;
    }

    @Override
    public boolean hasScenes() {
        return !manualScenes.isEmpty() || !smartScenes.isEmpty();
    }

    /**
     * -1 no actions and 2 no device left (both open the editor), 1 every device offline, 3 every
     * device gone or offline, 0 runnable. Actions on other scenes always make it runnable.
     */
    @Override
    public int getSceneState(SmartSceneBean bean) {
        // Checks in order: no actions gives -1. Then the loop counts missing and offline devices,
        // and the all-missing test runs before the all-offline test. Example: three actions with
        // one device missing and two offline gives 3. Three missing gives 2. If any device is
        // online, the result is 0.
        List<SceneTask> actions = bean.getActions();
        if (actions == null || actions.isEmpty()) {
            return -1;
        }
        int missing = 0;
        int offline = 0;
        for (SceneTask task : actions) {
            // A "rule" action returns 0 at once, even if earlier actions had missing devices.
            if (task.getActionExecutor() != null && task.getActionExecutor().startsWith("rule")) {
                return 0;
            }
            DeviceBean deviceBean = TuyaUser.getDeviceInstance().getDev(task.getEntityId());
            if (deviceBean == null) {
                missing++;
            } else if (!(deviceBean.isBleMesh() ? DeviceOnlineChecker.isDeviceCloudOnline(deviceBean) : deviceBean.getIsOnline())) {
                offline++;
            }
        }
        if (missing == actions.size()) {
            return 2;
        } else if (offline == actions.size()) {
            return 1;
        } else if (missing + offline == actions.size()) {
            return 3;
        }
        return 0;
    }

    @Override
    public void executeScene(final SmartSceneBean bean) {
        TuyaHomeSdk.newSceneInstance(bean.getId()).executeScene(new IResultCallback() {
            @Override
            public void onError(String code, String error) {
                resultError(1238, code, error);
            }

            @Override
            public void onSuccess() {
                // Success reports the scene id under 1237.
                resultSuccess(1237, bean.getId());
            }
        });
    }

    /**
     * Sends each task's data points straight to its device.
     */
    @Override
    public void executeLocalTasks(List<SceneTask> tasks) {
        for (SceneTask task : tasks) {
            // Each task's executor properties are sent as a JSON string of data points. Both
            // callbacks are empty, so nothing is posted to the handler whatever the outcome.
            new TuyaDevice(task.getEntityId()).publishDps(JSON.toJSONString(task.getExecutorProperty()), new IResultCallback() {
                @Override
                public void onError(String code, String error) {
                }

                @Override
                public void onSuccess() {
                }
            });
        }
    }

    /**
     * Moves a tap-to-run scene and saves the new order; a refused order is reported with the
     * position that failed.
     */
    @Override
    public void moveScene(SmartSceneBean bean, final int fromPos, int toPos) {
        // Example: [A,B,C] moving A to 2 becomes [B,C] after the remove and [B,C,A] after the add.
        // toPos must be between 0 and the size after removal, or add throws. If the bean was not
        // in the list, it is inserted anyway.
        manualScenes.remove(bean);
        manualScenes.add(toPos, bean);
        List<String> ids = new ArrayList<>();
        for (SmartSceneBean scene : manualScenes) {
            ids.add(scene.getId());
        }
        TuyaHomeSdk.getSceneManagerInstance().sortSceneList(HomeIdProvider.getHomeId(), ids, new IResultCallback() {
            @Override
            public void onError(String code, String error) {
                // The refusal is reported through resultSuccess under 20003, with group 0 and the
                // original position. The local list keeps its new order.
                Map<String, Object> map = new HashMap<>();
                map.put("error", error);
                map.put("groupPosition", 0);
                map.put("position", fromPos);
                resultSuccess(20003, map);
            }

            @Override
            public void onSuccess() {
            }
        });
    }

    @Override
    public void updateSceneEnabled(String sceneId, boolean enabled) {
        // Only smart scenes are searched, so a manual scene's id changes nothing. The change is
        // local only; no cloud call is made.
        for (SmartSceneBean bean : smartScenes) {
            if (TextUtils.equals(bean.getId(), sceneId)) {
                bean.setEnabled(enabled);
            }
        }
    }

    @Override
    public ArrayList<String> getDefaultBg() {
        return defaultBg;
    }

    @Override
    public void onDestroy() {
        // Only the cover helper is torn down here.
        helper.onDestroy();
    }
}
