/*
 * Presenter for a group's React Native panel. It opens an SDK group instance for groupId and
 * registers itself as the group listener. Dp, status and network changes plus group-rename events
 * are forwarded to the inherited event manager. Commands are published to the whole group, while
 * getDp and the two property methods do nothing. Panel data is built from the cached bean of the
 * given device id, with the group's name and id layered in. onDestroy runs the base cleanup, then
 * destroys the group instance.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableMap;
import com.tuya.smart.android.device.api.IPropertyCallback;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.panel.alarm.activity.GroupAlarmActivity;
import com.tuya.smart.panel.alarm.activity.NewDpAlarmActivity;
import com.tuya.smart.panel.base.activity.PanelMoreActivity;
import com.tuya.smart.sdk.api.IGroupListener;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.api.ITuyaGroup;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.GroupBean;
import com.tuya.smart.sdk.enums.TYDevicePublishModeEnum;
import com.syteno.stencil.event.GroupNameEditEvent;
import com.syteno.stencil.event.type.GroupNameEditEventModel;
import com.syteno.stencil.manager.FamilyManager;
import com.syteno.stencil.utils.ActivityUtils;

import java.util.Map;

/**
 * @description Group 面板
 */
public class GroupPanelPresenter extends BaseMeshPresenter implements
        IGroupListener, GroupNameEditEvent {
    /**
     * Device id supplied by the caller. It selects the bean behind the panel map and fills the
     * gateway and device extras for the alarm pages.
     */
    private String devId;

    private final long groupId;

    private ITuyaGroup tuyaGroup;

    public GroupPanelPresenter(Activity activity, long groupId, String devId) {
        super(activity);
        this.groupId = groupId;
        // The group instance is created and the listener registered here; both are released in
        // onDestroy.
        tuyaGroup = TuyaHomeSdk.newGroupInstance(groupId);
        tuyaGroup.registerGroupListener(this);
        this.devId = devId;
    }


    /**
     * 获取 dp 信息
     *
     * @param dps      dp点
     * @param callback 回调方法
     */
    @Override
    public void getDp(String dps, IResultCallback callback) {
    }


    /**
     * 控制设备
     *
     * @param command  dp
     * @param callback 回调方法
     */
    @Override
    public void publishDps(String command, IResultCallback callback) {
        // Commands go to the whole group through the SDK group instance in its default publish
        // mode.
        tuyaGroup.publishDps(command, callback);
    }

    /**
     * 本地控制
     *
     * @param data     数据
     * @param callback 回调
     */
    @Override
    public void publishDpsLocal(String data, IResultCallback callback) {
        tuyaGroup.publishDps(data, TYDevicePublishModeEnum.TYDevicePublishModeLocal, callback);
    }

    /**
     * 通过网络控制
     *
     * @param data     数据
     * @param callback 回调
     */
    @Override
    public void publishDpsInternet(String data, IResultCallback callback) {
        tuyaGroup.publishDps(data, TYDevicePublishModeEnum.TYDevicePublishModeInternet, callback);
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
        intent.putExtra("extra_gwid", devId);
        intent.putExtra("extra_devid", devId);
        intent.putExtra("extra_dp", data);
        intent.putExtra("extra_task_name", taskName);
        intent.putExtra("extra_repeat_mode", repeat);
        // Adds the group id next to the device extras; this extra is what the device panel's
        // version of this page lacks.
        intent.putExtra(NewDpAlarmActivity.EXTRA_GROUP_ID, groupId);
        intent.putExtra("extra_title_background_color", titleBgColorType);

        ActivityUtils.startActivity(activity, intent, 0, false);
    }

    /**
     * 打开群组定时器页面
     *
     * @param dp dp点
     */
    @Override
    public void openAlarmActivity(String dp) {
        Intent intent = new Intent(activity, GroupAlarmActivity.class);
        // Group timers open GroupAlarmActivity keyed by the group id, with devId in the gateway
        // and device extras.
        intent.putExtra("extra_group_id", groupId);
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
    }

    /**
     * 存储设备属性
     */
    @Override
    public void saveDeviceProperty(final String key, String value, IResultCallback callback) {
    }

    /**
     * 获取设备名称
     *
     * @return 设备名称
     */
    @Override
    public String getDeviceName() {
        GroupBean bean = TuyaHomeSdk.getDataInstance().getGroupBean(groupId);
        // Empty string when the group is not in the home data cache.
        return bean == null ? "" : bean.getName();
    }


    @Override
    public Object getPanelData() {
        return getGroupDeviceMap();
    }

    public WritableMap getGroupDeviceMap() {
        WritableMap deviceMap = null;
        // Returns null without building a map when the device bean is missing, since
        // buildDeviceMap here reads the bean without a null check.
        DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(devId);
        if (deviceBean == null) {
            deviceMap = null;
        } else {
            deviceMap = buildDeviceMap(deviceBean);
        }
        return deviceMap;
    }

    /**
     * Uses the same keys as the device map, with these differences. Online state and dps always
     * come from the bean. The name comes from the group and is left out if the group bean is
     * missing. groupId is added as a string, and isVDevice is always false.
     */
    @Override
    public WritableMap buildDeviceMap(DeviceBean deviceBean) {
        WritableMap deviceMap;
        deviceMap = Arguments.createMap();
        deviceMap.putArray("schema", ReactMapConverter.toSchemaArray(deviceBean.getSchemaMap()));
        deviceMap.putBoolean("isOnline", deviceBean.getIsOnline());
        deviceMap.putMap("dps", ReactMapConverter.toWritableMap(deviceBean.getDps()));
        deviceMap.putInt("ability", deviceBean.getAbility());
        deviceMap.putString("icon", deviceBean.getIconUrl());
        deviceMap.putString("devId", deviceBean.getDevId());
        deviceMap.putString("gwId", deviceBean.getDevId());
        //名称取自群组
        GroupBean bean = TuyaHomeSdk.getDataInstance().getGroupBean(groupId);
        if (bean != null) {
            deviceMap.putString("name", bean.getName());
        }
        deviceMap.putInt("attribute", deviceBean.getAttribute());
        if (deviceBean.getProductBean() != null) {
            deviceMap.putInt("capability", deviceBean.getProductBean().getCapability());
        }
        deviceMap.putString("groupId", String.valueOf(groupId));
        deviceMap.putString("ui", deviceBean.getUi());
        deviceMap.putString("verSw", deviceBean.getVerSw());
        deviceMap.putBoolean("isShare", deviceBean.getIsShare());
        deviceMap.putMap("uiConfig", ReactMapConverter.toWritableMap(deviceBean.getUiConfig()));
        deviceMap.putBoolean("isVDevice", false);
        // First underscore-separated segment of ui, as in the device panel.
        deviceMap.putString("uiId", deviceBean.getUi().split("_")[0]);
        deviceMap.putString("bv", deviceBean.getBv());
        deviceMap.putString("uiPhase", deviceBean.getUiPhase());
        deviceMap.putString("productId", deviceBean.getProductId());
        deviceMap.putMap("panelConfig", ReactMapConverter.toPanelConfigMap(deviceBean.getPanelConfig()));
        deviceMap.putBoolean("isLocalOnline", deviceBean.getIsLocalOnline());
        deviceMap.putString("pcc", "");
        deviceMap.putString("nodeId", "");
        deviceMap.putDouble("homeId", FamilyManager.getInstance().getCurrentHomeId());
        deviceMap.putString("parentId", deviceBean.getMeshId());
        deviceMap.putString("uuid", deviceBean.getUuid());
        return deviceMap;
    }

    public int getPanelType() {
        // 5 for a shared panel, 3 otherwise; the shared flag is the launch intent's.
        return isShared() ? 5 : 3;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        tuyaGroup.onDestroy();
    }

    /**
     * Group callbacks carry no device id, so each change is forwarded as is to the event manager.
     */
    @Override
    public void onDpUpdate(String dpStr) {
        eventManager.notifyDpChanged(dpStr);
    }

    @Override
    public void onStatusChanged(boolean online) {
        eventManager.notifyDeviceStateChanged(online);
    }

    @Override
    public void onNetworkStatusChanged(boolean status) {
        eventManager.notifyNetworkChanged(status);
    }

    @Override
    public void openMorePanel() {
        // Passes the group panel type, the group's name and the real group id.
        PanelMoreActivity.gotPanelMoreActivity(activity, getPanelType(), devId,
                getDeviceName(), groupId);
    }

    @Override
    public void onEvent(GroupNameEditEventModel groupNameEditEventModel) {
        // A group rename is reported as deviceChanged, since the panel map takes its name from the
        // group.
        eventManager.notifyDeviceChanged();
    }
}
