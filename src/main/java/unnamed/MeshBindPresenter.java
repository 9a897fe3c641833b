/*
 * Drives the screen that binds Bluetooth mesh devices found during a scan. The constructor wraps
 * the found devices in a MeshAddModel that shares mHandler, registers on the SDK event bus, and
 * shows one placeholder row per device. The model reports progress as handler messages, which
 * handleMessage turns into view calls. Configuration events arrive through onEventMainThread and
 * push bind, success or failure fragments. After binding, the user can rename each result; stop
 * and getMeshBean end the flow by putting a device id into the result intent and opening that
 * device's panel. onDestroy stops the model and undoes the bus registration made in the
 * constructor.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.bluemesh.R;
import com.tuya.smart.bluemesh.bean.MeshUiBean;
import com.tuya.smart.bluemesh.fragment.BindDeviceMeshFailureFragment;
import com.tuya.smart.bluemesh.fragment.MeshBindDeviceFragment;
import com.tuya.smart.bluemesh.mesh.device.ITuyaBlueMeshDevice;
import com.tuya.smart.bluemesh.view.IAddMeshDeviceView;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.api.ITuyaHome;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.bean.BlueMeshBean;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.enums.ActivatorModelEnum;
import com.tuya.smart.tuyaconfig.base.constant.TuyaConfigTypeEnum;
import com.tuya.smart.tuyaconfig.base.fragment.WifiChooseFragment;
import com.tuya.smart.tuyamesh.bean.SearchDeviceBean;
import com.tuya.smart.utils.DialogUtil;
import com.syteno.stencil.base.fragment.BaseFragment;
import com.syteno.stencil.event.DevConfigChangeFragmentEvent;
import com.syteno.stencil.event.EventSender;
import com.syteno.stencil.event.MessageTipRequestEvent;
import com.syteno.stencil.event.type.DevConfigSwitchFragmentEventModel;
import com.syteno.stencil.event.type.MessageTipRequestEventModel;
import com.syteno.stencil.manager.FamilyManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 新的子设备添加时，需要重命名
 */

public class MeshBindPresenter extends BasePresenter
        implements DevConfigChangeFragmentEvent, MessageTipRequestEvent {
    private IAddMeshDeviceView view;
    /**
     * Fixed to EZ in the constructor; onEventMainThread uses its type to accept only message tips
     * sent for this flow.
     */
    private TuyaConfigTypeEnum configType;
    private int deviceType;
    private String helpUrl = "";
    /**
     * Set by onAddDeviceSuccess from the first added device; getMeshBean falls back on it when no
     * sub device was bound.
     */
    private String configDeviceId;
    private ITuyaBlueMeshDevice meshDevice;
    private MeshAddModel deviceList;
    private Context context;

    public MeshBindPresenter(Context context, IAddMeshDeviceView view, ArrayList<SearchDeviceBean> foundDevice,
                             int deviceType) {
        super(context);
        this.context = context;
        this.view = view;
        deviceList = new MeshAddModel(context, mHandler, foundDevice);
        // The context must be an Activity, since the help URL is read from its launching intent; a
        // missing extra leaves helpUrl null.
        this.helpUrl = ((Activity) context).getIntent().getStringExtra("extra_help_url");
        // This registration must be matched by the unregister call in onDestroy, or the bus keeps
        // delivering events to a dead presenter.
        TuyaSdk.getEventBus().register(this);
        configType = TuyaConfigTypeEnum.EZ;
        this.deviceType = deviceType; // 1代表设备，2代表网关
        // 把发现的的设备展示到 UI 上
        getMeshCode();
    }

    private void getMeshCode() {
        ArrayList<MeshUiBean> showDevices = new ArrayList<>();
        // Rows are numbered from 1, e.g. three found devices give names ending "- 1", "- 2" and "-
        // 3"; a deviceType other than 1 or 2 leaves the names unset.
        for (int i = 0; i < deviceList.getFoundDevices().size(); i++) {
            MeshUiBean bean = new MeshUiBean();
            if (deviceType == 1) {
                bean.setDeviceName(context.getString(R.string.ty_mesh_ble_new_device) + " - " + (i + 1));
            } else if (deviceType == 2) {
                bean.setDeviceName(context.getString(R.string.ty_mesh_ble_new_gateway) + " - " + (i + 1));
            }
            showDevices.add(bean);
        }

        String tip = String.format(context.getString(R.string.ty_mesh_ble_disvocer_success), String.valueOf(deviceList.getFoundDevices().size()));
        view.updateView(showDevices, tip);
    }

    @Override
    public boolean handleMessage(Message msg) {
        L.d("MeshViewPresenter huohuo", "msg what:" + msg.what);
        // Each message code produced by the model maps to one view call; whatever the code, the
        // result of the superclass handler is returned.
        switch (msg.what) {
            case 17:
                view.createMeshResult(true);
                break;
            case 18:
                view.createMeshResult(false);
                break;

            case 19: { // 创建设备成功
                showConfigResult();
            }
            break;
            case 22:
                view.localConfigFinish(deviceList.getSubDevices());
                break;
            default:
                break;
        }

        return super.handleMessage(msg);
    }

    private void showConfigResult() {
        String tip;
        // With 2 of 3 found devices bound, the tip shows "2/3"; with none bound, it shows the scan
        // prompt instead.
        if (deviceList.getSubDevices().size() != 0) {
            tip = String.format(context.getString(R.string.add_mesh_device_succ), String.valueOf(deviceList.getSubDevices().size())
                    + "/" + String.valueOf(deviceList.getFoundDevices().size()));
        } else {
            tip = String.format(context.getString(R.string.ty_mesh_ble_scan_device));
        }

        // Rename is enabled even when the list is empty.
        view.setRename(true);
        view.updateView(toMeshUiBeans(deviceList.getSubDevices()), tip);
    }


    public ArrayList<MeshUiBean> toMeshUiBeans(ArrayList<DeviceBean> deviceBeans) {
        ArrayList<MeshUiBean> showDevices = new ArrayList<>();
        for (int i = 0; i < deviceBeans.size(); i++) {
            DeviceBean devBean = deviceBeans.get(i);
            // The device id fills both id fields of the row bean.
            MeshUiBean bean = new MeshUiBean(devBean.getName(), devBean.getDevId(),
                    devBean.getIconUrl(), devBean.getDevId());
            showDevices.add(bean);
        }
        return showDevices;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The model is stopped before the bus registration is dropped.
        deviceList.onDestroy();
        TuyaSdk.getEventBus().unregister(this);
    }

    public void showRenameDialog(final MeshUiBean bean) {
        DialogUtil.showInputDialog(context, context.getString(com.syteno.stencil.R.string.rename), bean.getDeviceName(), false, new DialogUtil.SimpleInputDialogInterface() {
            @Override
            public void onPositive(DialogInterface dialog, String titleName) {
                // The limit comes from resources; a name longer than the limit only shows a toast,
                // and a name exactly at the limit is accepted.
                int limit = context.getResources().getInteger(com.syteno.stencil.R.integer.change_device_name_limit);
                if (titleName.length() > limit) {
                    ToastUtil.showToast(context, context.getString(com.syteno.stencil.R.string.ty_modify_device_name_length_limit));
                    return;
                } else {
                    renameDevice(bean, titleName);

                }
            }

            @Override
            public void onNegative(DialogInterface dialog) {

            }
        });

    }

    private void renameDevice(MeshUiBean bean, final String titleName) {
        // The devices renamed are in the home's mesh, which exists once one is bound.
        meshDevice = new BlueMeshDevice(deviceList.getMeshBean().getMeshId());
        // Each rename creates a new mesh device object and stores it in meshDevice, replacing the
        // one from the last rename.
        meshDevice.renameMeshSubDev(bean.getDeviceId(), titleName, new IResultCallback() {
            @Override
            public void onError(String code, String error) {
                ToastUtil.showToast(context, context.getString(com.syteno.stencil.R.string.fail) + " " + error);
            }

            @Override
            public void onSuccess() {
                ToastUtil.showToast(context, context.getString(com.syteno.stencil.R.string.success));
                // 更新rename
                bean.setDeviceName(titleName);
                view.updateView(null, "");

            }
        });
    }

    /**
     * Gateways go through getMeshBean to report a result; other device types stop the model and
     * finish with an empty intent and a failure flag.
     */
    public void stop() {
        if (deviceType == 2) { // 如果是网关
            getMeshBean();
        } else {
            deviceList.stop();
            Intent data = new Intent();
            boolean isSuccess = false;
            view.finishActivity(data, isSuccess);
        }
    }

    public void getMeshBean() {
        Intent data = new Intent();
        L.d("MeshViewPresenter huohuo", "finish:" + configDeviceId + "  addDevice isEmpty:" + deviceList.getSubDevices().isEmpty());
        // The flow counts as failed only when no sub device was bound and no device id came from
        // the config flow.
        if (deviceList.getSubDevices().isEmpty() && TextUtils.isEmpty(configDeviceId)) { // 说明配网失败
            view.finishActivity(data, false);
        } else {
            if (!deviceList.getSubDevices().isEmpty()) {
                // A bound sub device takes priority over configDeviceId as the returned id.
                data.putExtra("extra_device_id", deviceList.getSubDevices().get(0).getDevId());
            } else {
                data.putExtra("extra_device_id", configDeviceId);
            }

            // The gateway branch opens the panel of configDeviceId, or of the returned device id
            // when only sub devices were bound.
            if (deviceType == 2) {
                data.putExtra("EXTRA_IS_ENTRY", true);
                EventSender.closeBeforeActivity();
                EventSender.sendDevControlPanelOpenedEvent(TextUtils.isEmpty(configDeviceId) ? data.getStringExtra("extra_device_id") : configDeviceId);
                deviceList.stop();
                view.finishActivity(data, true);
            } else {
                // This path shows a loading dialog, restarts the mesh, and finishes the activity
                // only when the 5000 ms delay posted on mHandler has passed.
                LoadingDialogUtil.showLoading(context, context.getString(R.string.ty_loading));
                EventSender.closeBeforeActivity();
                EventSender.sendDevControlPanelOpenedEvent(data.getStringExtra("extra_device_id"));
                deviceList.stop();
                MeshClientManager.getInstance().startMesh();

                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        LoadingDialogUtil.dismissLoading();
                        view.finishActivity(data, true);
                    }
                }, 5000);
            }

        }
    }

    public void showWifiChooseFragment(int configType) {
        WifiChooseFragment wifiChooseFragment = new WifiChooseFragment();
        Bundle bundle = new Bundle();
        // The config type given by the caller goes to the fragment through its arguments, separate
        // from the configType field.
        bundle.putInt("config_type", configType);
        wifiChooseFragment.setArguments(bundle);
        view.addFragmentWithDefaultAnimation(wifiChooseFragment);
        view.showBgViewWithoutAnimation();
    }

    @Override
    public void onEventMainThread(DevConfigSwitchFragmentEventModel event) {
        L.e("MeshViewPresenter huohuo", "DevConfigSwitchFragmentEventModel:" + event.getSwitchStatus());
        // Status 1 records the added device and status 2 shows the failure screen; 5 hands back to
        // the view and 8 opens the bind fragment with the event's Wi-Fi data.
        switch (event.getSwitchStatus()) {
            case 1: {
                L.d("MeshViewPresenter huohuo", "SWITCH_TO_EZ_DEV_ADD_SUCCESS");
                onAddDeviceSuccess(event);
            }
            break;

            case 5: {
                startAddMesh();
            }
            break;

            case 8: {
                startActivatorConfig(ActivatorModelEnum.TY_EZ, event.getBundle());
            }
            break;

            case 2: {
                L.d("MeshViewPresenter huohuo", "SWITCH_TO_EZ_DEV_FAILURE");
                onConfigFailed();
            }
            break;

            default:
                break;
        }
    }

    @Override
    public void onEventMainThread(MessageTipRequestEventModel event) {
        // Tips from other config flows are ignored, so only tips tagged with this flow's type are
        // shown.
        if (event.getFrom() == configType.getType()) {
            view.showMessageTip(event);
        }
    }

    public void startAddMesh() {
        view.cancelConfigFlow();
    }

    /**
     * Copies the SSID, password and token from the event bundle and adds the model's mesh code and
     * the found devices; only TY_EZ shows a fragment, and other modes do nothing.
     */
    protected void startActivatorConfig(ActivatorModelEnum tyEz, Bundle bundle) {
        Bundle putBundle = new Bundle();
        putBundle.putString("INTENT_CONFIG_DEV_SSID", bundle.getString("extra_key_ssid"));
        putBundle.putString("INTENT_CONFIG_DEV_PASSWORD", bundle.getString("extra_key_pwd"));
        putBundle.putString("INTENT_CONFIG_DEV_TOKEN", bundle.getString("extra_key_token"));
        putBundle.putString("INTENT_CONFIG_MESH_NAME", deviceList.getMeshCode());
        putBundle.putParcelableArrayList("INTENT_CONFIG_FOUND_DEVICE", deviceList.getFoundDevices());

        switch (tyEz) {
            case TY_EZ:
                showBindDeviceFragment(putBundle);
                break;

            default:
                break;
        }
    }

    private void showBindDeviceFragment(Bundle bundle) {
        addFragment(new MeshBindDeviceFragment(), bundle);
        view.showBgViewWithoutAnimation();
    }

    private void addFragment(BaseFragment fragment, Bundle bundle) {
        fragment.setArguments(bundle);
        view.addFragmentWithDefaultAnimation(fragment);
    }

    public void respondMessageTip(MessageTipRequestEventModel event, boolean confirm) {
        view.hideMessageTip();
        // The response carries back the request's own id and source, so its sender can match it to
        // the tip that was shown.
        EventSender.sendMessageTipResponse(event.getId(), event.getFrom(), confirm);
    }

    protected void onAddDeviceSuccess(DevConfigSwitchFragmentEventModel event) {
        // The list can be null or empty; then configDeviceId is left as it was, but showSuccess is
        // still called with it.
        ArrayList<MeshUiBean> uiBeans = event.getBundle().getParcelableArrayList("INTENT_CONFIG_ADD_DEVICE");
        if (uiBeans != null && !uiBeans.isEmpty()) {
            configDeviceId = uiBeans.get(0).getDeviceId(); // 配网成功的deviceId
            L.d("MeshViewPresenter huohuo", "mConfigWifiDeviceId:" + configDeviceId);
        }
        view.showSuccess(uiBeans);
    }

    private void onConfigFailed() {
        showFailureFragment();
    }

    private void showFailureFragment() {
        BindDeviceMeshFailureFragment bindDeviceEZFailureFragment = new BindDeviceMeshFailureFragment();
        Bundle bundle = new Bundle();
        bundle.putString("AP_HELP_URL", helpUrl);
        // The same help URL is given under both keys, so the failure screen links to one page for
        // either mode.
        bundle.putString("EZ_HELP_URL", helpUrl);
        bindDeviceEZFailureFragment.setArguments(bundle);
        view.addFragmentWithDefaultAnimation(bindDeviceEZFailureFragment);
    }

    public void getSubDevices() {
        // The list is cleared and the add-device tip shown before adding starts; results come back
        // later as handler messages.
        view.updateView(new ArrayList<MeshUiBean>(), context.getString(R.string.ty_mesh_ble_add_device));
        deviceList.startAddMesh();
    }

    public String getFoundDevices() {
        String meshId = "";
        ITuyaHome tuyaHome = TuyaHomeSdk.newHomeInstance(FamilyManager.getInstance().getCurrentHomeId());
        // Returns the code of the first mesh in the current home; it returns "" when the home is
        // missing, and also when no mesh exists yet, in which case the model is asked to create
        // one.
        if (tuyaHome.getHomeBean() == null) { // 当前家庭不存在
            ToastUtil.showToast(context, "home is not exist");
        } else {
            // 1.查询该用户所有的mesh Id
            List<BlueMeshBean> meshList = tuyaHome.getHomeBean().getMeshList();
            if (meshList.size() == 0) { // 说明这个用户还没有创建过mesh
                deviceList.createMesh(generateMeshName());
            } else {
                meshId = meshList.get(0).getCode();
            }
        }

        return meshId;
    }

    private String generateMeshName() {
        // Uses whole seconds since the epoch, e.g. 1234567890123 ms gives "tymesh1234567890"; two
        // calls within one second produce the same name.
        String meshName = "tymesh" + System.currentTimeMillis() / 1000;
        return meshName;
    }
}
