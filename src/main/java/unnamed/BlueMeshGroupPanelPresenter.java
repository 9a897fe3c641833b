/*
 * Connects a React Native panel to a Bluetooth mesh group. The constructor loads the group's
 * device bean, device instance and group bean, registers a mesh listener, then asks the mesh for
 * all DPs of the group's node. The first report for that node after each query goes to the panel
 * through eventManager, gated by waitingDpUpdate. publishDps parses a JSON command and multicasts
 * it to the group's local id; on success it tells the panel and merges the values into the cached
 * dps. buildDeviceMap assembles the map the panel reads, and onDestroy unregisters the listener
 * and releases both device instances.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableMap;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.device.TuyaSmartDevice;
import com.tuya.smart.android.device.api.IPropertyCallback;
import com.tuya.smart.bluemesh.activity.MeshAlarmActivity;
import com.tuya.smart.bluemesh.mesh.device.ITuyaBlueMeshDevice;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.panel.base.activity.PanelMoreActivity;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.api.ITuyaDevice;
import com.tuya.smart.sdk.api.bluemesh.IMeshDevListener;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.GroupBean;
import com.tuya.smart.security.device.bean.DeviceRespBean;
import com.syteno.stencil.event.GroupNameEditEvent;
import com.syteno.stencil.event.type.GroupNameEditEventModel;
import com.syteno.stencil.manager.FamilyManager;
import com.syteno.stencil.utils.ActivityUtils;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class BlueMeshGroupPanelPresenter extends BaseMeshPresenter implements GroupNameEditEvent {


    public static String TAG = "BlueMeshRNGroup huohuo";
    private final String devId;
    private final String meshId;
    private DeviceBean deviceBean;
    private MeshGroup meshGroupSession;
    private ITuyaDevice tuyaDevice;
    private long groupId;
    private ITuyaBlueMeshDevice meshDevice;
    private GroupBean groupBean;
    private String category;
    /**
     * Set only by fetchDeviceStatus and cleared by the first matching onDpUpdate, so each query
     * forwards at most one mesh report to the panel.
     */
    boolean waitingDpUpdate;

    public BlueMeshGroupPanelPresenter(Activity mActivity, String meshId, String meshGroupDeviceId, long groupId) {
        super(mActivity);
        this.meshId = meshId;
        this.devId = meshGroupDeviceId;
        this.groupId = groupId;
        meshDevice = new BlueMeshDevice(meshId);
        // The device must already be in the SDK cache, because its category is read from the bean
        // on the following lines without a null check.
        deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(meshGroupDeviceId);
        tuyaDevice = TuyaHomeSdk.newDeviceInstance(meshGroupDeviceId);
        category = deviceBean.getCategory();

        L.d(TAG, "BlueMeshGroupPanelPresenter  groupId:" + groupId + "  mVendorId:" + category);
        // The listener is registered before fetchDeviceStatus runs, so the answer to that query
        // can reach onDpUpdate; only onDpUpdate does any work.
        meshDevice.registerMeshDevListener(new IMeshDevListener() {
            @Override
            public void onDpUpdate(String nodeId, String dps, boolean fromLocal) {
                L.d(TAG, "nodeId:" + nodeId + "  dps:" + dps);
                // Reports from other nodes of the same mesh are ignored, as are reports for this
                // node that arrive while no query is pending.
                if (nodeId.equals(deviceBean.getNodeId())) {
                    if (waitingDpUpdate) {
                        waitingDpUpdate = false;
                        eventManager.notifyDpChanged(dps);
                    }
                }
            }

            @Override
            public void onStatusChanged(List<String> online, List<String> offline, String meshId) {
            }

            @Override
            public void onNetworkStatusChanged(String nodeId, boolean status) {

            }

            @Override
            public void onRawDataUpdate(byte[] rawData) {

            }

            @Override
            public void onDevInfoUpdate(String nodeId) {

            }

            @Override
            public void onRemoved(String nodeId) {

            }
        });
        loadGroupBean();
        fetchDeviceStatus();

    }

    private void fetchDeviceStatus() {
        waitingDpUpdate = true;
        // The null callback means the queried values arrive only through the listener registered
        // in the constructor.
        meshDevice.queryAllDps(category, deviceBean.getNodeId(), null);
    }

    private void loadGroupBean() {
        groupBean = TuyaHomeSdk.getDataInstance().getGroupBean(groupId);

        // When the group is not cached, meshGroupSession stays null, so checkMeshGroup later
        // reports the device as offline and publishDps sends nothing.
        if (groupBean != null)
            meshGroupSession = new MeshGroup(meshId, groupBean);
    }

    @Override
    public void openMorePanel() {
        L.e(TAG, "rn gotoMoreActivity");
        PanelMoreActivity.gotMeshPanelMoreActivity(activity, getMenuType(), devId, getDeviceName(), groupId, meshId);
    }

    @Override
    public void getDp(String dpId, IResultCallback callback) {
        Log.e(TAG, "rn getDp:" + dpId);
    }

    @Override
    public void publishDps(final String command, final IResultCallback callback) {
        Log.e(TAG, "rn send:" + command);
        if (checkMeshGroup()) {
            // For example, the command {"1":true,"2":50} becomes an ordered map whose key set,
            // converted with the device category, is sent along with the raw command string.
            LinkedHashMap<String, Object> dps = JSONObject.parseObject(command, new TypeReference<LinkedHashMap<String, Object>>() {
            });

            meshDevice.multicastDps(groupBean.getLocalId(), DpSchemaConverter.convertDps(dps.keySet(), deviceBean.getCategory()), command, new IResultCallback() {
                @Override
                public void onError(String code, String error) {
                    L.e(TAG, "rn send onError :" + code + "  " + error);
                    callback.onError(code, error);
                }

                @Override
                public void onSuccess() {
                    L.d(TAG, "rn send onSuccess ");
                    callback.onSuccess();
                    // The panel's own callback runs first; updateDpCache then notifies the panel
                    // of the sent values and updates the cache.
                    updateDpCache(command);
                }
            });
        }
    }

    /**
     * Has a side effect on each failing call: the panel is told the device is offline every time
     * the session is missing.
     */
    public boolean checkMeshGroup() {
        boolean isTuyaDevInstanceNonNull = true;
        if (meshGroupSession == null) {
            isTuyaDevInstanceNonNull = false;
            eventManager.notifyDeviceStateChanged(false);
        }
        return isTuyaDevInstanceNonNull;
    }

    private void updateDpCache(String command) {
        // A missing cached response bean or a null map only skips the merge, while the panel is
        // still notified.
        DeviceRespBean deviceRespBean = TuyaSmartDevice.getInstance().getDevRespBean(devId);
        // The command is parsed again here because publishDps hands only the raw string to this
        // method.
        LinkedHashMap<String, Object> linkedHashMap = JSONObject.parseObject(command, new TypeReference<LinkedHashMap<String, Object>>() {
        });
        Map<String, Object> temp = deviceRespBean == null ? null : deviceRespBean.getDps();
        JSONObject jsonObject = new JSONObject(linkedHashMap);
        // The panel is notified before the cache merge, and it is notified even when there is no
        // cached bean.
        eventManager.notifyDpChanged(jsonObject.toJSONString());
        if (temp != null) {
            // putAll overwrites cached values with the sent ones key by key; dps not in the
            // command keep their old values.
            temp.putAll(linkedHashMap);
        }
    }

    @Override
    public void publishDpsLocal(String command, IResultCallback callback) {
        L.d(TAG, "rn sendByIntranet:" + command);
    }

    @Override
    public void publishDpsInternet(String command, IResultCallback callback) {

    }

    @Override
    public void openDpAlarmActivity(String dps, String name, int schedule, int type) {
        // devId is passed both as the gateway id and as the device id, and the group id and mesh
        // id let the alarm screen address the group.
        Intent intent = new Intent(activity, MeshAlarmActivity.class);
        intent.putExtra("extra_gwid", devId);
        intent.putExtra("extra_devid", devId);
        intent.putExtra("extra_dp", dps);
        intent.putExtra("extra_task_name", name);
        intent.putExtra("extra_repeat_mode", schedule);
        intent.putExtra(MeshAlarmActivity.EXTRA_GROUP_ID, groupId);
        intent.putExtra("extra_title_background_color", type);
        intent.putExtra("extra_mesh_id", meshId);
        ActivityUtils.startActivity(activity, intent, 0, false);
    }

    @Override
    public void openAlarmActivity(String s) {

    }

    @Override
    public void getDeviceProperty(IPropertyCallback<Map> callback) {
        tuyaDevice.getDeviceProperty(callback);
    }

    @Override
    public void saveDeviceProperty(String property, String value, IResultCallback callback) {
        tuyaDevice.saveDeviceProperty(property, value, callback);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The listener is unregistered before meshDevice is destroyed; tuyaDevice, created
        // unconditionally in the constructor, is released last.
        if (meshDevice != null) {
            meshDevice.unRegisterMeshDevListener();
        }
        if (meshDevice != null) {
            meshDevice.onDestroy();
        }
        tuyaDevice.onDestroy();
    }

    public int getMenuType() {
        Log.e(TAG, "rn getMenuType");
        return 7;
    }

    @Override
    public String getDeviceName() {
        // The group bean is looked up again on each call, so a renamed group shows its current
        // name; a missing group yields "".
        GroupBean groupBean = TuyaHomeSdk.getDataInstance().getGroupBean(groupId);
        return groupBean != null ? groupBean.getName() : "";
    }

    @Override
    public Object getPanelData() {
        // The device bean is read fresh from the cache, so the panel sees current dps; the result
        // is null when the device is not cached.
        DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(devId);
        return deviceBean == null ? null : buildDeviceMap(deviceBean);
    }

    @Override
    public WritableMap buildDeviceMap(DeviceBean devBean) {
        L.d(TAG, "rn getDevInfo");
        WritableMap devInfo = Arguments.createMap();
        devInfo.putArray("schema", ReactMapConverter.toSchemaArray(devBean.getSchemaMap()));
        devInfo.putMap("dps", ReactMapConverter.toWritableMap((Object) devBean.getDps()));
        devInfo.putString("icon", devBean.getIconUrl());
        devInfo.putString("devId", devBean.getDevId());
        // The group device's own id is also reported as gwId.
        devInfo.putString("gwId", devBean.getDevId());
        if (devBean.getProductBean() != null) {
            devInfo.putInt("capability", devBean.getProductBean().getCapability());
        }
        devInfo.putInt("attribute", devBean.getAttribute());
        devInfo.putInt("ability", devBean.getAbility());

        // The name comes from the group, not from the device bean; when the group is not cached,
        // the map has no "name" key.
        GroupBean groupBean = TuyaHomeSdk.getDataInstance().getGroupBean(groupId);
        if (groupBean != null) {
            devInfo.putString("name", groupBean.getName());
        }

        devInfo.putString("ui", devBean.getUi());
        devInfo.putMap("uiConfig", ReactMapConverter.toWritableMap((Object) devBean.getUiConfig()));
        devInfo.putBoolean("isVDevice", false);
        // Keeps the part of ui before the first underscore, e.g. "panel_v2" gives "panel"; ui must
        // be non-null here.
        devInfo.putString("uiId", devBean.getUi().split("_")[0]);
        devInfo.putString("uiPhase", devBean.getUiPhase());
        devInfo.putString("productId", devBean.getProductId());
        devInfo.putMap("panelConfig", ReactMapConverter.toPanelConfigMap(devBean.getPanelConfig()));
        devInfo.putBoolean("isLocalOnline", devBean.getIsLocalOnline());
        devInfo.putString("pcc", devBean.getCategory());
        devInfo.putString("nodeId", devBean.getNodeId());
        devInfo.putString("meshId", devBean.getMeshId());
        boolean isOnLine = devBean.getIsOnline();
        devInfo.putBoolean("isOnline", isOnLine);
        devInfo.putDouble("homeId", FamilyManager.getInstance().getCurrentHomeId());
        return devInfo;
    }

    @Override
    public void onEvent(GroupNameEditEventModel groupNameEditEventModel) {
        // getDeviceName and buildDeviceMap read the group bean on every call, so a panel that asks
        // again after this notice sees the edited name.
        eventManager.notifyDeviceChanged();
    }
}
