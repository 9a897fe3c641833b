/*
 * Presenter for a single device's React Native panel. Construction picks a device handle: a
 * BLE-specific one when the cached bean's ability is 5, otherwise a home SDK instance. It also
 * records whether the device bean is shared, registers for device callbacks unless the device is a
 * taste device, and sets up a firmware-upgrade presenter. Device callbacks, scan results and
 * relink events are forwarded to the inherited event manager, while control and property calls
 * delegate to the device handle. getPanelData builds the WritableMap the panel reads. onDestroy
 * releases the handle and any upgrade presenter after the base cleanup.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableMap;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.device.TuyaSmartDevice;
import com.tuya.smart.android.device.api.IPropertyCallback;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.panel.alarm.activity.AlarmActivity;
import com.tuya.smart.panel.alarm.activity.NewDpAlarmActivity;
import com.tuya.smart.panel.base.activity.PanelMoreActivity;
import com.tuya.smart.sdk.api.IDevListener;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.api.ITuyaDevice;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.enums.TYDevicePublishModeEnum;
import com.tuya.smart.utils.DialogUtil;
import com.syteno.stencil.R;
import com.syteno.stencil.event.DeviceRelinkEvent;
import com.syteno.stencil.event.EventSender;
import com.syteno.stencil.event.ScanEvent;
import com.syteno.stencil.event.type.DevRelinkEventModel;
import com.syteno.stencil.event.type.ScanEventModel;
import com.syteno.stencil.firmware.presenter.FirmwareUpgradePresenter;
import com.syteno.stencil.global.model.SyteNoTasteDevice;
import com.syteno.stencil.manager.FamilyManager;
import com.syteno.stencil.utils.ActivityUtils;

import java.util.Map;

/**
 * @description 设备面板
 */
public class DevicePanelPresenter extends BaseMeshPresenter implements
        IDevListener, DeviceRelinkEvent, ScanEvent {

    //是否是taste
    private boolean tasteDevice = false;
    private final String devId;
    /**
     * Either a BLE handle or a home SDK device instance, chosen in initDevice and chosen again
     * there when a relink event arrives for a non-Bluetooth device.
     */
    private ITuyaDevice device;
    private FirmwareUpgradePresenter firmwareUpgradePresenter;
    /**
     * At most one of the two upgrade presenters is set: this one only for beans with a non-empty
     * cadv value.
     */
    private FirmwareUpgradePresenter2 bleUpgradePresenter;
    //是否是分享的设备
    private boolean shared;

    /**
     * Created lazily by buildDeviceMap the first time an ability-5 bean is mapped, then reused.
     */
    private BleBusiness statusManager = null;


    public DevicePanelPresenter(Activity activity, String devId) {
        this(activity, devId, false);
    }

    /**
     * Order matters: tasteDevice is set first, as initDevice reads it; initDevice sets shared, and
     * initUpgradePresenter then reads it to decide whether to run autoCheck.
     */
    public DevicePanelPresenter(Activity activity, String devId, boolean isTaste) {
        super(activity);
        this.devId = devId;
        this.tasteDevice = isTaste;
        initDevice();
        initUpgradePresenter();
    }

    private void initDevice() {
        // Ability 5 selects the BLE device business handle. A missing bean or any other ability
        // falls back to the home SDK instance.
        DeviceBean deviceBean = TuyaSmartDevice.getInstance().getDev(devId);
        if (deviceBean != null && deviceBean.getAbility() == 5) {
            device = new BleDeviceBusiness2().getBleDevice(devId);
        } else {
            device = TuyaHomeSdk.newDeviceInstance(devId);
        }
        // shared comes from the cached device bean and stays false when no bean is found. It is
        // separate from the inherited isShared, which reads the launch intent.
        if (deviceBean != null) {
            shared = deviceBean.getIsShare();
        }
        //taste不需要注册数据监听
        if (!tasteDevice) {
            registerDevListener();
        }
    }

    /**
     * Picks an upgrade presenter from the cached bean. There is none if the bean is missing,
     * FirmwareUpgradePresenter2 when cadv is non-empty, and FirmwareUpgradePresenter when cadv is
     * empty and the device is not Bluetooth. An empty-cadv Bluetooth device gets none. Whenever a
     * presenter is created, autoCheck runs only if the device is not shared.
     */
    private void initUpgradePresenter() {
        DeviceBean deviceBean = TuyaSmartDevice.getInstance().getDev(devId);
        if (deviceBean == null) {
            return;
        }
        if (TextUtils.isEmpty(deviceBean.getCadv())) {
            if (!isBluetoothDevice()) {
                firmwareUpgradePresenter = new FirmwareUpgradePresenter(activity, devId);
                if (!shared) {
                    firmwareUpgradePresenter.autoCheck();
                }
            }
        } else {
            bleUpgradePresenter = new FirmwareUpgradePresenter2(activity, devId);
            if (!shared) {
                bleUpgradePresenter.autoCheck();
            }
        }
    }

    private boolean isBluetoothDevice() {
        DeviceBean deviceBean = TuyaSmartDevice.getInstance().getDev(devId);
        return deviceBean != null && deviceBean.isBluetooth();
    }

    /**
     * 注册设备监听
     * 回调方法：{@link IDevListener}
     */
    private void registerDevListener() {
        device.registerDevListener(this);
    }

    /**
     * 获取 dp 信息
     *
     * @param dps      dp点
     * @param callback 回调方法
     */
    @Override
    public void getDp(String dps, IResultCallback callback) {
        device.getDp(dps, callback);
    }

    /**
     * 控制设备
     *
     * @param command  command
     * @param callback 回调方法
     */
    @Override
    public void publishDps(String command, IResultCallback callback) {
        // Uses the handle's default publish mode, unlike the two variants below, which force local
        // or internet delivery.
        device.publishDps(command, callback);
    }

    /**
     * 本地控制
     *
     * @param data     数据
     * @param callback 回调
     */
    @Override
    public void publishDpsLocal(String data, IResultCallback callback) {
        device.publishDps(data, TYDevicePublishModeEnum.TYDevicePublishModeLocal, callback);
    }

    /**
     * 通过网络控制
     *
     * @param data     数据
     * @param callback 回调
     */
    @Override
    public void publishDpsInternet(String data, IResultCallback callback) {
        device.publishDps(data, TYDevicePublishModeEnum.TYDevicePublishModeInternet, callback);
    }

    /**
     * 打开定时器页面
     *
     * @param data             dp点
     * @param taskName         任务名称
     * @param repeat           重复模式
     * @param titleBgColorType 标题背景颜色
     */
    @Override
    public void openDpAlarmActivity(String data, String taskName, int repeat, int titleBgColorType) {
        Intent intent = new Intent(activity, NewDpAlarmActivity.class);
        // Both the gateway and device extras carry this device's id.
        intent.putExtra("extra_gwid", devId);
        intent.putExtra("extra_devid", devId);
        intent.putExtra("extra_dp", data);
        intent.putExtra("extra_task_name", taskName);
        intent.putExtra("extra_repeat_mode", repeat);
        intent.putExtra("extra_title_background_color", titleBgColorType);
        ActivityUtils.startActivity(activity, intent, 0, false);
    }

    /**
     * 打开定时器页面
     *
     * @param dp dp点
     */
    @Override
    public void openAlarmActivity(String dp) {
        Intent intent = new Intent(activity, AlarmActivity.class);
        intent.putExtra("extra_gwid", devId);
        intent.putExtra("extra_devid", devId);
        intent.putExtra("extra_dp", dp);
        ActivityUtils.startActivity(activity, intent, 0, false);
    }


    /**
     * 获取设备属性
     *
     * @param callback 回调方法
     */
    @Override
    public void getDeviceProperty(IPropertyCallback<Map> callback) {
        device.getDeviceProperty(callback);
    }


    /**
     * 存储设备属性
     */
    @Override
    public void saveDeviceProperty(String key, String value, IResultCallback callback) {
        device.saveDeviceProperty(key, value, callback);
    }

    /**
     * The launch-intent share flag is tested first, so a shared device gets 4 even if it supports
     * groups. Otherwise the result is 2 with group support and 1 without. openMorePanel passes
     * this value to PanelMoreActivity.
     */
    public int getDevicePanelType() {
        int extra = 0;
        if (isShared()) {
            extra = 4;
        } else if (isGroupSupported()) {
            extra = 2;
        } else {
            extra = 1;
        }
        return extra;
    }

    private boolean isGroupSupported() {
        // Reads the home data cache rather than TuyaSmartDevice; a missing bean counts as no group
        // support.
        DeviceBean bean = TuyaHomeSdk.getDataInstance().getDeviceBean(devId);
        return bean != null && bean.isSupportGroup();
    }


    /**
     * For a taste device, posts message 1010 so handleMessage shows the unsupported toast, and
     * returns true so the caller stops.
     */
    private boolean checkTasteDevice() {
        if (tasteDevice) {
            mHandler.sendEmptyMessage(1010);
        }
        return tasteDevice;
    }

    private void finishActivity() {
        activity.finish();
    }

    @Override
    public void onDpUpdate(String devId, String dpStr) {
        eventManager.notifyDpChanged(dpStr);
    }


    @Override
    public void onRemoved(String devId) {
        L.d("RNDevicePanelPresenter", "onRemoved" + devId);
        // Removal is ignored while the activity is finishing, so no dialog is shown on a closing
        // screen.
        if (activity.isFinishing()) {
            return;
        }
        DialogUtil.showTipDialog(activity, activity.getString(R.string.device_has_unbinded), (dialog, which) -> {
            // Runs only when the dialog button is pressed. It sends the removal event with this
            // device's id in both positions, then closes the panel.
            EventSender.sendDeviceRemovedEvent(this.devId, this.devId);
            finishActivity();
        });
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 1010:
                Toast.makeText(activity, R.string.taste_device_support,
                        Toast.LENGTH_SHORT).show();
                break;
            case 1011:
                ToastUtil.showToast(activity, msg.arg1);
                break;
        }
        return super.handleMessage(msg);
    }

    @Override
    public void onEvent(ScanEventModel model) {
        eventManager.notifyScanResult(model);
    }

    @Override
    public void onEvent(DevRelinkEventModel devRelinkEventModel) {
        // Events for other devices are ignored; for this device the panel is told it is online
        // again.
        if (devRelinkEventModel.getId().equals(devId)) {
            eventManager.notifyDeviceStateChanged(true);
            if (!isBluetoothDevice()) {
                // Non-Bluetooth devices get a fresh handle and, unless taste, a fresh listener
                // registration. Bluetooth devices keep their existing handle.
                initDevice();
            }
        }
    }


    @Override
    public void onStatusChanged(String devId, boolean online) {
        eventManager.notifyDeviceStateChanged(online);
        // The online flag comes from the callback. The local-online flag is re-read from the home
        // data cache and sent only if the bean exists.
        updateLocalOnline(devId);
    }

    private void updateLocalOnline(String devId) {
        DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(devId);
        if (deviceBean != null) {
            eventManager.notifyDeviceLocalStateChanged(deviceBean.getIsLocalOnline());
        }
    }

    @Override
    public void onNetworkStatusChanged(String devId, boolean status) {
        eventManager.notifyNetworkChanged(status);
        updateLocalOnline(devId);
    }

    @Override
    public void onDevInfoUpdate(String devId) {
        eventManager.notifyDeviceChanged();
    }


    @Override
    public void onDestroy() {
        // Base cleanup runs first, unregistering the bus, the Bluetooth receiver and the event
        // manager. The device handle and any upgrade presenter are released after it.
        super.onDestroy();
        device.onDestroy();
        if (firmwareUpgradePresenter != null) {
            firmwareUpgradePresenter.onDestroy();
        }
        if (bleUpgradePresenter != null) {
            bleUpgradePresenter.onDestroy();
        }
        ToastUtil.cancelToast();
    }


    /**
     * 获取设备名称
     *
     * @return 设备名称
     */
    @Override
    public String getDeviceName() {
        DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(devId);
        // Empty string rather than null when the device is not in the home data cache.
        return deviceBean == null ? "" : deviceBean.getName();
    }

    @Override
    public Object getPanelData() {
        return getDeviceMap();
    }

    public WritableMap getDeviceMap() {
        DeviceBean deviceBean;
        // Taste devices are looked up in SyteNoTasteDevice and others in TuyaSmartDevice. A
        // failed lookup gives a null map.
        if (tasteDevice) {
            deviceBean = SyteNoTasteDevice.getInstance().getDev(devId);
        } else {
            deviceBean = TuyaSmartDevice.getInstance().getDev(devId);
        }
        return buildDeviceMap(deviceBean);
    }

    @Override
    public WritableMap buildDeviceMap(DeviceBean deviceBean) {
        // A null bean gives a null map, which getDeviceMap hands back to the panel unchanged.
        WritableMap deviceMap;
        if (deviceBean == null) {
            deviceMap = null;
        } else {
            deviceMap = Arguments.createMap();
            deviceMap.putArray("schema", ReactMapConverter.toSchemaArray(deviceBean.getSchemaMap()));
            // Ability-5 devices take online state and dps from BleBusiness. They count as online
            // only when queryOnlineStatus returns 12. Dps come from getAllDps unless it returns
            // null, in which case the bean's cached dps are used.
            if (deviceBean.getAbility() == 5) {
                if (statusManager == null) {
                    statusManager = new BleBusiness();
                }
                deviceMap.putBoolean("isOnline", statusManager.queryOnlineStatus(devId) == 12);
                Map<String, Object> dpsBle = statusManager.getAllDps(devId);
                if (dpsBle == null) {
                    deviceMap.putMap("dps", ReactMapConverter.toWritableMap(deviceBean.getDps()));
                } else {
                    deviceMap.putMap("dps", ReactMapConverter.toWritableMap(dpsBle));
                }
            } else {
                deviceMap.putBoolean("isOnline", deviceBean.getIsOnline());
                deviceMap.putMap("dps", ReactMapConverter.toWritableMap(deviceBean.getDps()));
            }

            deviceMap.putInt("attribute", deviceBean.getAttribute());
            if (deviceBean.getProductBean() != null) {
                // capability is left out of the map when the bean has no product bean.
                deviceMap.putInt("capability", deviceBean.getProductBean().getCapability());
            }
            deviceMap.putInt("ability", deviceBean.getAbility());
            deviceMap.putString("icon", deviceBean.getIconUrl());
            deviceMap.putString("devId", deviceBean.getDevId());
            // gwId repeats the device id.
            deviceMap.putString("gwId", deviceBean.getDevId());
            deviceMap.putString("name", deviceBean.getName());
            deviceMap.putString("ui", deviceBean.getUi());
            deviceMap.putString("verSw", deviceBean.getVerSw());
            deviceMap.putBoolean("isShare", deviceBean.getIsShare());
            deviceMap.putMap("uiConfig", ReactMapConverter.toWritableMap(deviceBean.getUiConfig()));
            deviceMap.putBoolean("isVDevice", tasteDevice);
            // Keeps the part of ui before the first underscore, so "abc_1.0" gives "abc"; a ui
            // with no underscore is used whole.
            deviceMap.putString("uiId", deviceBean.getUi().split("_")[0]);
            deviceMap.putString("bv", deviceBean.getBv());
            deviceMap.putString("uiPhase", deviceBean.getUiPhase());
            deviceMap.putString("productId", deviceBean.getProductId());
            deviceMap.putMap("panelConfig", ReactMapConverter.toPanelConfigMap(deviceBean.getPanelConfig()));
            deviceMap.putBoolean("isLocalOnline", deviceBean.getIsLocalOnline());
            // pcc and nodeId are always sent as empty strings.
            deviceMap.putString("pcc", "");
            deviceMap.putString("nodeId", "");
            deviceMap.putDouble("homeId", FamilyManager.getInstance().getCurrentHomeId());
            deviceMap.putString("parentId", deviceBean.getMeshId());
            deviceMap.putString("uuid", deviceBean.getUuid());
        }

        return deviceMap;
    }

    @Override
    public void openMorePanel() {
        if (checkTasteDevice()) {
            return;
        }
        // Passes -1L in the position where GroupPanelPresenter passes its group id.
        PanelMoreActivity.gotPanelMoreActivity(activity, getDevicePanelType(), devId, getDeviceName(), -1L);
    }
}
