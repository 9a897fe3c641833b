/*
 * Presents the result of a pairing run. It loads the home's rooms through BindResultModel, and
 * when the room load reports back on mHandler it merges the bound devices and the failures into
 * one list for the view. The isZigbee and isGateway flags decide which lists are read: gateway or
 * child devices from ConfigDeviceCache, or the ConfigFlowManager lists otherwise. It also renames
 * a device and assigns devices to rooms, reporting through toasts, the view and a RoomUpdateModel
 * bus post. onDestroy undoes the constructor's bus registration and resets ConfigFlowManager.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.os.Message;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.device.api.response.ConfigErrorRespBean;
import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.RoomBean;
import com.tuya.smart.sdk.TuyaDevice;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.tuyaconfig.base.model.IBindDeviceSucModel;
import com.tuya.smart.tuyaconfig.base.view.IBindDeviceSuccessView;
import com.syteno.stencil.R;
import com.syteno.stencil.bean.DevConfigFacadeBean;
import com.syteno.stencil.bean.family.RoomUpdateModel;
import com.syteno.stencil.event.DeviceConfigStatusEvent;
import com.syteno.stencil.event.type.DeviceConfigStatusEventModel;
import com.syteno.stencil.global.model.ISuccessCallback;
import com.syteno.stencil.utils.FamilyDialogUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class BindDeviceSuccessPresenter extends BasePresenter implements DeviceConfigStatusEvent {

    private final Context context;
    private final IBindDeviceSuccessView view;
    private IBindDeviceSucModel bindModel;

    /**
     * Both flags stay false with the two-argument constructor, so that path reads the
     * ConfigFlowManager lists.
     */
    private boolean isZigbee = false;
    private boolean isGateway = false;

    public BindDeviceSuccessPresenter(Context context, IBindDeviceSuccessView view) {
        this.context = context;
        this.view = view;
        TuyaSdk.getEventBus().register(this);
        // The model gets mHandler, so its results come back as messages to handleMessage.
        bindModel = new BindResultModel(this.context, mHandler);
        // Starts the room load at once; the device list is first filled when a room result (5 or
        // 6) arrives.
        loadBindModel();
    }

    public BindDeviceSuccessPresenter(Context context, IBindDeviceSuccessView view, boolean isZigbee, boolean isGateway) {
        this.context = context;
        this.view = view;
        TuyaSdk.getEventBus().register(this);
        bindModel = new BindResultModel(this.context, mHandler);
        this.isZigbee = isZigbee;
        this.isGateway = isGateway;
        // The flags are set before loadBindModel, so they are in place by the time a room result
        // is handled.
        loadBindModel();
    }

    public void showRenameDialog(final String devId, final String devname, final ISuccessCallback callback) {

        // The context is cast to Activity, so this presenter must be built with an Activity
        // context for the dialog.
        FamilyDialogUtils.simpleInputDialog((Activity) context, R.string.rename, "", devname, R.string.cancel, R.string.save, new FamilyDialogUtils.DialogListener() {
            @Override
            public void onCancel() {

            }

            @Override
            public boolean onConfirm(String titleName) {
                // The name length is checked against an integer resource; a name longer than the
                // limit shows a toast, returns false and nothing is renamed.
                int limitCount = context.getResources().getInteger(R.integer.change_device_name_limit);
                if (titleName.length() > limitCount) {
                    ToastUtil.showToast(context, R.string.ty_modify_device_name_length_limit);
                    return false;
                }
                renameDevice2(devId, titleName, callback);
                return true;
            }
        });
    }

    public void loadBindModel() {
        bindModel.loadRooms();
    }

    private void renameDevice2(final String devId, final String titleName, final ISuccessCallback callback) {

        // The callback runs only on success, with the new name, before the success toast; on error
        // only a toast with the SDK message is shown.
        new TuyaDevice(devId).renameDevice(titleName, new IResultCallback() {
            @Override
            public void onError(String code, String error) {
                ToastUtil.showToast(context, context.getString(R.string.fail) + " " + error);
            }

            @Override
            public void onSuccess() {
                if (callback != null) {
                    callback.onSuccess(titleName);
                }
                ToastUtil.showToast(context, context.getString(R.string.success));
            }
        });

    }

    @Override
    public boolean handleMessage(Message msg) {
        // Codes 1, 2, 5, 6 and 11 are handled here; every message, handled or not, is also passed
        // to the parent handler.
        switch (msg.what) {
            case 1:
                showConfigSuccess();
                break;
            case 2:
                view.showConfigingAnimation();
                break;
            //获取成功
            case 5: {
                Result result = (Result) msg.obj;
                // The room list arrives in result.obj and is cast to a RoomBean list without a
                // check.
                List<RoomBean> list = (List<RoomBean>) result.obj;
                view.updateRoomList(list);

                // Zigbee with a gateway reads gateway devices, Zigbee without one reads child
                // devices, and anything else reads the flow manager; the errors come from the same
                // source.
                if (isZigbee) {
                    if (isGateway) {
                        updateDevList(ConfigDeviceCache.getInstance().getGatewayDevices(), ConfigDeviceCache.getInstance().getConfigErrors());
                    } else {
                        updateDevList(ConfigDeviceCache.getInstance().getChildDevices(), ConfigDeviceCache.getInstance().getConfigErrors());
                    }
                } else {
                    updateDevList(ConfigFlowManager.getInstance().getDevices(), ConfigFlowManager.getInstance().getErrors());
                }
                break;
            }
            //获取失败
            case 6: {
                Result result = (Result) msg.obj;
                // On failure the error goes to the view, but the device list is still built from
                // the same sources as on success.
                view.getRoomListFail(result.error);
                if (isZigbee) {
                    if (isGateway) {
                        updateDevList(ConfigDeviceCache.getInstance().getGatewayDevices(), ConfigDeviceCache.getInstance().getConfigErrors());
                    } else {
                        updateDevList(ConfigDeviceCache.getInstance().getChildDevices(), ConfigDeviceCache.getInstance().getConfigErrors());
                    }
                } else {
                    updateDevList(ConfigFlowManager.getInstance().getDevices(), ConfigFlowManager.getInstance().getErrors());
                }
                break;
            }
            case 11:
                // Code 11 comes from addDevicesToRoom on the first failed room assignment.
                ToastUtil.showToast(context, context.getString(R.string.ty_ez_status_failed));
                break;
        }

        return super.handleMessage(msg);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        L.logInLocal("BindDeviceSuccessPresenter", "onEventMainThread onDestroy");
        // Clears the shared flow manager that this presenter read its device and error lists from.
        ConfigFlowManager.getInstance().reset();
        TuyaSdk.getEventBus().unregister(this);
    }

    /**
     * Builds one row per bound device, then one per error, in that order; a null list adds
     * nothing, so two null lists give the view an empty list. Error rows take their failure text
     * from getErrorMsg, while device rows leave it unset.
     */
    protected void updateDevList(List<DeviceBean> devIds, List<ConfigErrorRespBean> errorRespBeanList) {
        List<DevConfigFacadeBean> devConfigFacadeBeen = new ArrayList<>();
        if (devIds != null) {
            for (DeviceBean deviceBean : devIds) {
                DevConfigFacadeBean devConfigFacadeBean = new DevConfigFacadeBean();
                devConfigFacadeBean.setDevId(deviceBean.getDevId());
                devConfigFacadeBean.setIconUrl(deviceBean.getIconUrl());
                devConfigFacadeBean.setName(deviceBean.getName());
                devConfigFacadeBeen.add(devConfigFacadeBean);
            }
        }
        if (errorRespBeanList != null) {
            for (ConfigErrorRespBean errorRespBean : errorRespBeanList) {
                DevConfigFacadeBean devConfigFacadeBean = new DevConfigFacadeBean();
                devConfigFacadeBean.setName(errorRespBean.getName());
                devConfigFacadeBean.setFailStatus(errorRespBean.getErrorMsg());
                devConfigFacadeBean.setIconUrl(errorRespBean.getIconUrl());
                devConfigFacadeBean.setDevId(errorRespBean.getId());
                devConfigFacadeBeen.add(devConfigFacadeBean);
            }
        }
        // The merged list is serialized to JSON only for the local log.
        L.logInLocal("BindDeviceSuccessPresenter", "devConfigFacadeBeen is: " + JSONObject.toJSONString(devConfigFacadeBeen));
        view.updateDevList(devConfigFacadeBeen);
    }

    private void showConfigSuccess() {
        view.showConfigOkAnimation();
        // After the OK animation, message 2 fires 1400 ms later and switches the view to the
        // configuring animation.
        mHandler.sendEmptyMessageDelayed(2, 1400);
    }

    @Override
    public void onEventMainThread(DeviceConfigStatusEventModel eventModel) {
        // Only status 1 is acted on; it rebuilds the list from ConfigFlowManager whatever the
        // Zigbee flags are.
        switch (eventModel.getStatus()) {
            case 1:
                updateDevList(ConfigFlowManager.getInstance().getDevices(), ConfigFlowManager.getInstance().getErrors());
                break;
        }
    }

    public void addDevicesToRoom(final HashMap<String, Long> roomMap) {
        // An empty map starts no calls, so neither the failure toast nor the finish happens.
        Iterator<Map.Entry<String, Long>> iterator = roomMap.entrySet().iterator();
        // arr[0] counts failures and arr[1] successes; the array lets the anonymous callbacks
        // update the counts.
        final int[] arr = {0, 0};
        while (iterator.hasNext()) {
            Map.Entry<String, Long> entry = iterator.next();
            String devId = entry.getKey();
            Long roomId = entry.getValue();
            TuyaHomeSdk.newRoomInstance(roomId).addDevice(devId, new IResultCallback() {
                @Override
                public void onError(String errorCode, String errorMsg) {
                    arr[0] += 1;
                    // The failure toast is sent once, on the first failure, however many
                    // assignments fail.
                    if (arr[0] == 1) {
                        mHandler.sendEmptyMessage(11);
                    }
                }

                @Override
                public void onSuccess() {
                    arr[1] += 1;
                    // Finishing needs every entry to succeed, e.g. three devices need three
                    // successes; after any single failure this branch can never run.
                    if (arr[1] == roomMap.size()) {
                        TuyaSdk.getEventBus().post(new RoomUpdateModel(1));
                        view.finishConfigDevsToRoom();
                    }
                }
            });
        }
    }
}
