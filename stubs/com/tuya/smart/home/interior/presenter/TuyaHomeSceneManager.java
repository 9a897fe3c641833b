package com.tuya.smart.home.interior.presenter;

import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.device.bean.SchemaBean;
import com.tuya.smart.android.device.bean.ValueSchemaBean;
import com.tuya.smart.android.network.ApiParams;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.api.ITuyaHomeSceneManager;
import com.tuya.smart.home.sdk.api.ITuyaZigBeeConfigLocalSceneCallback;
import com.tuya.smart.home.sdk.api.ITuyaZigBeeLocalScene;
import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.home.sdk.bean.scene.SceneBean;
import com.tuya.smart.home.sdk.bean.scene.SceneCondition;
import com.tuya.smart.home.sdk.bean.scene.SceneTask;
import com.tuya.smart.home.sdk.bean.scene.condition.ConditionListBean;
import com.tuya.smart.home.sdk.bean.scene.condition.property.EnumProperty;
import com.tuya.smart.home.sdk.bean.scene.condition.property.ValueProperty;
import com.tuya.smart.home.sdk.bean.scene.dev.TaskListBean;
import com.tuya.smart.home.sdk.callback.ITuyaResultCallback;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the vendor home SDK's scene manager: scenes live in the cloud stand-in; the
 * devices a scene can use and their operations come from the homes the SDK holds (their data
 * point schemas); a Zigbee local scene is taken by the gateways of the devices that are online.
 */
public class TuyaHomeSceneManager implements ITuyaHomeSceneManager {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final Business business = new Business();

    @Override
    public void getSceneList(long homeId, final ITuyaResultCallback<List<SceneBean>> callback) {
        ApiParams params = params("tuya.m.scene.list");
        params.putPostData("gid", homeId);
        business.asyncArrayList(params, SceneBean.class, new Business.ResultListener<ArrayList<SceneBean>>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, ArrayList<SceneBean> bizResult, String apiName) {
                callback.onError(bizResponse.getErrorCode(), bizResponse.getErrorMsg());
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, ArrayList<SceneBean> bizResult, String apiName) {
                callback.onSuccess(bizResult);
            }
        });
    }

    @Override
    public void createScene(long homeId, String name, boolean stickyOnTop, String background, List<SceneCondition> conditions,
                            List<SceneTask> tasks, int matchType, final ITuyaResultCallback<SceneBean> callback) {
        ApiParams params = params("tuya.m.scene.add");
        params.putPostData("gid", homeId);
        params.putPostData("name", name);
        params.putPostData("stickyOnTop", stickyOnTop);
        params.putPostData("background", background);
        params.putPostData("matchType", matchType);
        params.putPostData("conditions", JSON.toJSONString(conditions == null ? new ArrayList<>() : conditions));
        params.putPostData("actions", JSON.toJSONString(tasks == null ? new ArrayList<>() : tasks));
        business.asyncRequest(params, SceneBean.class, new Business.ResultListener<SceneBean>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, SceneBean bizResult, String apiName) {
                callback.onError(bizResponse.getErrorCode(), bizResponse.getErrorMsg());
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, SceneBean bizResult, String apiName) {
                callback.onSuccess(bizResult);
            }
        });
    }

    @Override
    public void sortSceneList(long homeId, List<String> sceneIds, final IResultCallback callback) {
        ApiParams params = params("tuya.m.scene.sort");
        params.putPostData("gid", homeId);
        params.putPostData("sceneIds", JSON.toJSONString(sceneIds));
        business.asyncRequest(params, Boolean.class, new Business.ResultListener<Boolean>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, Boolean bizResult, String apiName) {
                callback.onError(bizResponse.getErrorCode(), bizResponse.getErrorMsg());
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, Boolean bizResult, String apiName) {
                callback.onSuccess();
            }
        });
    }

    @Override
    public ITuyaZigBeeLocalScene newTuyaZigBeeLocalScene(final List<SceneTask> addTasks, final List<SceneTask> deleteTasks) {
        return new ITuyaZigBeeLocalScene() {
            @Override
            public void startConfigLocalScene(ITuyaZigBeeConfigLocalSceneCallback callback) {
                List<SceneTask> all = new ArrayList<>(addTasks);
                all.addAll(deleteTasks);
                takeOnline(all, callback);
            }

            @Override
            public void retrySendCommandTask(List<SceneTask> tasks, ITuyaZigBeeConfigLocalSceneCallback callback) {
                takeOnline(tasks, callback);
            }
        };
    }

    /** The gateways take the tasks of the devices that are online. */
    private static void takeOnline(List<SceneTask> tasks, final ITuyaZigBeeConfigLocalSceneCallback callback) {
        // Nothing is sent to a gateway in this stub, unlike the SDK, which sends the scene's
        // commands to the Zigbee gateways. Here a task counts as configured when its device is
        // held locally and is online. Other tasks are dropped without a report, and
        // onLocalSceneConfigSuccess is the only callback made.
        final List<SceneTask> taken = new ArrayList<>();
        for (SceneTask task : tasks) {
            DeviceBean device = TuyaHomeSdk.getDataInstance().getDeviceBean(task.getEntityId());
            if (device != null && device.getIsOnline()) {
                taken.add(task);
            }
        }
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                callback.onLocalSceneConfigSuccess(taken);
            }
        });
    }

    /** Devices with a data point an action can set. */
    @Override
    public void getTaskDevList(long homeId, ITuyaResultCallback<List<DeviceBean>> callback) {
        answer(callback, devices(homeId, true));
    }

    /** Devices with a data point a condition can watch. */
    @Override
    public void getConditionDevList(long homeId, ITuyaResultCallback<List<DeviceBean>> callback) {
        answer(callback, devices(homeId, false));
    }

    private static List<DeviceBean> devices(long homeId, boolean writable) {
        List<DeviceBean> devices = new ArrayList<>();
        HomeBean home = TuyaHomeSdk.getDataInstance().getHomeBean(homeId);
        if (home != null && home.getDeviceList() != null) {
            for (DeviceBean device : home.getDeviceList()) {
                for (SchemaBean schema : device.getSchemaMap().values()) {
                    if (!writable || !"ro".equals(schema.getMode())) {
                        devices.add(device);
                        break;
                    }
                }
            }
        }
        return devices;
    }

    /**
     * One operation per data point an action can set: bool points offer on and off, enum points
     * their range, others carry their value schema.
     */
    @Override
    public void getDeviceTaskOperationList(String devId, final ITuyaResultCallback<List<TaskListBean>> callback) {
        operations(devId, false, callback);
    }

    /** One operation per data point a condition can watch: read-only points too. */
    @Override
    public void getDeviceConditionOperationList(String devId, ITuyaResultCallback<List<TaskListBean>> callback) {
        operations(devId, true, callback);
    }

    private static void operations(String devId, boolean readOnlyToo, final ITuyaResultCallback<List<TaskListBean>> callback) {
        DeviceBean device = TuyaHomeSdk.getDataInstance().getDeviceBean(devId);
        if (device == null) {
            MAIN.post(new Runnable() {
                @Override
                public void run() {
                    callback.onError("DEVICE_NOT_EXISTS", "No such device");
                }
            });
            return;
        }
        List<TaskListBean> operations = new ArrayList<>();
        for (SchemaBean schema : device.getSchemaMap().values()) {
            if (!readOnlyToo && "ro".equals(schema.getMode())) {
                continue;
            }
            JSONObject property = schema.getProperty() == null ? new JSONObject() : JSON.parseObject(schema.getProperty());
            String type = schema.getSchemaType() != null ? schema.getSchemaType() : property.getString("type");
            TaskListBean bean = new TaskListBean();
            bean.setId(Long.parseLong(schema.getId()));
            bean.setDpId(Integer.parseInt(schema.getId()));
            bean.setName(schema.getName() != null ? schema.getName() : schema.getCode());
            bean.setType(type);
            HashMap<Object, String> tasks = new HashMap<>();
            if ("bool".equals(type)) {
                tasks.put(true, "ON");
                tasks.put(false, "OFF");
            } else if ("enum".equals(type)) {
                JSONArray range = property.getJSONArray("range");
                for (int i = 0; range != null && i < range.size(); i++) {
                    tasks.put(range.get(i), String.valueOf(range.get(i)));
                }
            } else {
                bean.setValueSchemaBean(property.toJavaObject(ValueSchemaBean.class));
            }
            bean.setTasks(tasks);
            operations.add(bean);
        }
        answer(callback, operations);
    }

    @Override
    public void getConditionList(boolean fahrenheit, final ITuyaResultCallback<List<ConditionListBean>> callback) {
        ApiParams params = params("tuya.m.scene.condition.list");
        params.putPostData("fahrenheit", fahrenheit);
        business.asyncArrayList(params, JSONObject.class, new Business.ResultListener<ArrayList<JSONObject>>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, ArrayList<JSONObject> bizResult, String apiName) {
                callback.onError(bizResponse.getErrorCode(), bizResponse.getErrorMsg());
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, ArrayList<JSONObject> bizResult, String apiName) {
                List<ConditionListBean> conditions = new ArrayList<>();
                for (JSONObject json : bizResult) {
                    ConditionListBean bean = new ConditionListBean();
                    bean.setId(json.getLongValue("id"));
                    bean.setType(json.getString("type"));
                    bean.setName(json.getString("name"));
                    bean.setEntityType(json.getIntValue("entityType"));
                    bean.setEntityName(json.getString("entityName"));
                    bean.setOperators(json.getJSONArray("operators").toJavaList(String.class));
                    JSONObject property = json.getJSONObject("property");
                    if ("enum".equals(property.getString("type"))) {
                        EnumProperty enumProperty = new EnumProperty();
                        for (Map.Entry<String, Object> entry : property.getJSONObject("enums").entrySet()) {
                            enumProperty.getEnums().put(entry.getKey(), String.valueOf(entry.getValue()));
                        }
                        bean.setProperty(enumProperty);
                    } else {
                        bean.setProperty(property.toJavaObject(ValueProperty.class));
                    }
                    conditions.add(bean);
                }
                callback.onSuccess(conditions);
            }
        });
    }

    private static ApiParams params(String apiName) {
        ApiParams params = new ApiParams(apiName, "1.0");
        params.setSessionRequire(true);
        return params;
    }

    private static <T> void answer(final ITuyaResultCallback<T> callback, final T result) {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess(result);
            }
        });
    }
}
