/*
 * Tracks the execution of a scene's actions for a progress view. The constructor registers a
 * device listener for each action whose entity is in the local device cache. getTaskWrappers
 * builds the per-action status list once, and listener callbacks mark matching entries successful
 * and post message 909 with the entry's index to mHandler. isTaskUpdated flags pending entries on
 * online devices as timed out, and onDestroy unregisters every listener.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.home.sdk.bean.scene.SceneTask;
import com.tuya.smart.scene.base.model.ISceneExecuteModel;
import com.tuya.smart.scene.house.bean.SceneTaskWrapper;
import com.tuya.smart.scene.house.bean.SmartSceneBean;
import com.tuya.smart.sdk.TuyaDevice;
import com.tuya.smart.sdk.TuyaUser;
import com.tuya.smart.sdk.api.IDevListener;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.syteno.stencil.utils.MessageUtil;

import java.util.ArrayList;
import java.util.List;

public class SceneExecuteModel extends BaseModel implements ISceneExecuteModel {

    private SmartSceneBean scene;
    private List<SceneTaskWrapper> taskWrappers;
    /**
     * Holds every registered device so that onDestroy can unregister each listener.
     */
    private List<TuyaDevice> devices = new ArrayList<>();

    public SceneExecuteModel(Context context, SafeHandler handler, SmartSceneBean smartSceneBean) {
        super(context, handler);
        scene = smartSceneBean;
        taskWrappers = new ArrayList<>();
        // Listeners are live from here, before any wrapper exists; updates that arrive before
        // getTaskWrappers runs match no wrapper and are dropped.
        registerDevListeners();
    }

    private void registerDevListeners() {
        List<SceneTask> actions = scene.getActions();
        if (actions != null) {
            for (SceneTask sceneTask : actions) {
                String entityId = sceneTask.getEntityId();
                // Actions whose entity is not a cached device get no listener.
                DeviceBean deviceBean = TuyaUser.getDeviceInstance().getDev(TextUtils.isEmpty(entityId) ? "" : entityId);
                if (deviceBean == null)
                    continue;

                TuyaDevice tuyaDevice = new TuyaDevice(entityId);
                tuyaDevice.registerDevListener(new IDevListener() {
                    @Override
                    public void onDpUpdate(String devId, String dpStr) {
                        // Any non-empty dp update counts as success for every wrapper with that
                        // device id. Each match posts its own message, carrying the wrapper's
                        // position in taskWrappers.
                        for (SceneTaskWrapper taskWrapper : taskWrappers) {
                            if (devId.equals(taskWrapper.getEntityId()) && !TextUtils.isEmpty(dpStr)) {
                                taskWrapper.setExecuteSuccess(true);
                                mHandler.sendMessage(MessageUtil.getMessage(909, taskWrappers.indexOf(taskWrapper)));
                            }
                        }
                    }

                    @Override
                    public void onRemoved(String devId) {

                    }

                    @Override
                    public void onStatusChanged(String devId, boolean online) {

                    }

                    @Override
                    public void onNetworkStatusChanged(String devId, boolean online) {

                    }

                    @Override
                    public void onDevInfoUpdate(String devId) {

                    }
                });
                devices.add(tuyaDevice);
            }
        }
    }

    private void unregisterDevListeners() {
        if (!devices.isEmpty()) {
            for (TuyaDevice tuyaDevice : devices) {
                tuyaDevice.unRegisterDevListener();
            }
        }
    }


    @Override
    public List<SceneTaskWrapper> getTaskWrappers() {
        // Built only while the list is empty, so later calls return the same list with its updated
        // flags. A scene with no actions rebuilds an empty list on each call.
        if (taskWrappers.isEmpty()) {
            List<SceneTask> actList = scene.getActions();
            if (actList != null) {
                for (SceneTask taskBean : actList) {
                    SceneTaskWrapper wrapper = new SceneTaskWrapper(taskBean);
                    wrapper.setExecuteSuccess(false);
                    DeviceBean deviceBean = TuyaUser.getDeviceInstance().getDev(wrapper.getEntityId());
                    if (deviceBean != null) {
                        wrapper.setDevIconUrl(deviceBean.getIconUrl());
                        // A cloud-online mesh device counts as successful at once. Other devices
                        // start unsuccessful and wait for a dp update from the listener.
                        if (deviceBean.isBleMesh()) {
                            boolean onlineStatus = DeviceOnlineChecker.isDeviceCloudOnline(deviceBean);
                            wrapper.setOnline(onlineStatus);
                            if (onlineStatus) {
                                wrapper.setExecuteSuccess(true);
                            }
                        } else {
                            wrapper.setOnline(deviceBean.getIsOnline());
                        }
                    } else {
                        wrapper.setDevIconUrl("");
                    }
                    taskWrappers.add(wrapper);
                }
            }
        }
        return taskWrappers;
    }

    @Override
    public String getSceneName() {
        return scene.getName();
    }

    @Override
    public void setScene(SmartSceneBean modifyScene) {
    }

    @Override
    public void onDestroy() {
        unregisterDevListeners();
    }

    @Override
    public boolean isTaskUpdated() {
        boolean needUpdateView = false;
        if (taskWrappers != null) {
            for (SceneTaskWrapper taskWrapper : taskWrappers) {
                DeviceBean deviceBean = TuyaUser.getDeviceInstance().getDev(taskWrapper.getEntityId());
                // Only online devices still without success are flagged as timed out; offline ones
                // are left alone. Returns true if any entry was flagged, so the caller knows the
                // view needs a redraw.
                if (deviceBean != null && deviceBean.getIsOnline() && !taskWrapper.isExecuteSuccess()) {
                    needUpdateView = true;
                    taskWrapper.setTimeOut(true);
                }
            }
        }
        return needUpdateView;
    }
}
