/*
 * Backs a React Native panel for one mesh sub-device. The constructor creates a mesh device for
 * the mesh id and a generic device for the device id, and caches the DeviceBean and its category.
 * It then registers a mesh listener and queries all DPs. The listener keeps only DP updates for
 * this device's node, and reportDps drops keys missing from the schema before they reach
 * eventManager. publishDps converts the keys by category and sends them. On success,
 * updateLocalDps echoes the values to the panel and merges them into the SDK's cached DPs.
 * buildDeviceMap assembles the map the panel reads, and onDestroy unregisters and releases both
 * devices.
 */
package unnamed;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableMap;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.device.TuyaSmartDevice;
import com.tuya.smart.android.device.api.IPropertyCallback;
import com.tuya.smart.android.device.bean.SchemaBean;
import com.tuya.smart.bluemesh.activity.MeshAlarmActivity;
import com.tuya.smart.bluemesh.mesh.device.ITuyaBlueMeshDevice;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.panel.base.activity.PanelMoreActivity;
import com.tuya.smart.router.TuyaProxy;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.api.ITuyaDevice;
import com.tuya.smart.sdk.api.bluemesh.IMeshDevListener;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.security.device.bean.DeviceRespBean;
import com.tuya.smart.utils.DialogUtil;
import com.syteno.stencil.R;
import com.syteno.stencil.event.EventSender;
import com.syteno.stencil.manager.FamilyManager;
import com.syteno.stencil.utils.ActivityUtils;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class MeshPanelPresenter extends BaseMeshPresenter implements TuyaProxy {
    private final String meshId;
    private final String devId;
    /**
     * Used for mesh operations: publishing, querying DPs and listening. tuyaDevice handles only
     * reading and saving properties.
     */
    private ITuyaBlueMeshDevice meshDevice;
    private ITuyaDevice tuyaDevice;
    /**
     * Cached once at construction; node-id checks and the online flag come from this instance.
     * getDeviceName and getPanelData look the bean up again.
     */
    private DeviceBean deviceBean;
    private String category; //产品分类

    public MeshPanelPresenter(Activity mActivity, String meshId, String devId) {
        super(mActivity);
        this.meshId = meshId;
        this.devId = devId;
        this.meshDevice = new BlueMeshDevice(this.meshId);
        this.tuyaDevice = TuyaHomeSdk.newDeviceInstance(this.devId);
        this.deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(devId);
        // The device must already be in the SDK data cache, because the bean is dereferenced here
        // without a null check.
        this.category = deviceBean.getCategory();
        L.d("BlueMeshRN", "devId:" + devId + "  mMeshId:" + meshId + " " + deviceBean.getDevId() + " mVendorId:" + category);

        meshDevice.registerMeshDevListener(new IMeshDevListener() {
            @Override
            public void onDpUpdate(String nodeId, String dps, boolean isFromLocal) {
                L.d("BlueMeshRN", "nodeId:" + nodeId + " now nodeId:" + deviceBean.getNodeId() + "  dps:" + dps);
                // Updates for other nodes are ignored. Local updates are always forwarded. Cloud
                // updates are forwarded only while the device is not locally online; for example,
                // isFromLocal false with local online true is dropped.
                if (deviceBean.getNodeId().equals(nodeId)) {
                    if (isFromLocal) {
                        reportDps(dps);
                    } else {
                        if (!deviceBean.getIsLocalOnline()) {
                            reportDps(dps);
                        }
                    }
                }
            }

            @Override
            public void onStatusChanged(List<String> online, List<String> offline, String gwId) {
                //子设备在线状态回调
                eventManager.notifyDeviceStateChanged(deviceBean.getIsOnline());
            }

            @Override
            public void onNetworkStatusChanged(String nodeId, boolean status) {

            }

            @Override
            public void onRawDataUpdate(byte[] rawData) {
                L.d("BlueMeshRN", "onRawDataUpdate:" + ByteArrayUtil.toDelimitedHex(rawData, ":"));
            }

            @Override
            public void onDevInfoUpdate(String devId) {
                if (MeshPanelPresenter.this.devId.equals(devId)) {
                    eventManager.notifyDeviceChanged();
                }
            }

            @Override
            public void onRemoved(String devId) {
                L.d("BlueMeshRN", "onRemoved" + devId);
                // Only this device's removal is handled. Confirming the dialog sends the removal
                // event, passing devId as both arguments, and then closes the activity.
                if (devId.equals(MeshPanelPresenter.this.devId)) {
                    DialogUtil.showTipDialog(activity, activity.getString(R.string.device_has_unbinded), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            EventSender.sendDeviceRemovedEvent(MeshPanelPresenter.this.devId, MeshPanelPresenter.this.devId);
                            finishActivity();
                        }
                    });
                }
            }
        });
        // The listener is registered before the DP query is issued.
        connectMesh();
    }

    private void reportDps(String dps) {
        Map<String, SchemaBean> schemaBeanMap = deviceBean.getSchemaMap();
        // 过滤dps表中没有的数据
        if (schemaBeanMap != null) {
            LinkedHashMap<String, Object> newMap = JSONObject.parseObject(dps,new TypeReference<LinkedHashMap<String, Object>>() {});
            // Copying into a HashMap does not keep the parsed key order.
            Map<String, Object> hashMap = new HashMap<>();
            for (Map.Entry<String, Object> elem : newMap.entrySet()) {
                if (schemaBeanMap.containsKey(elem.getKey())) {
                    hashMap.put(elem.getKey(), elem.getValue());
                }
            }
            JSONObject jsonObject = new JSONObject(hashMap);
            eventManager.notifyDpChanged(jsonObject.toJSONString());
        }
    }

    private void connectMesh() {
        // Queries every DP for this node by category, passing a null callback.
        meshDevice.queryAllDps(category, deviceBean.getNodeId(), null);
    }

    @Override
    public void openMorePanel() {
        PanelMoreActivity.gotMeshPanelMoreActivity(activity, getMenuType(), devId, getDeviceName(), -1L, meshId);
    }

    @Override
    public void getDp(String result, IResultCallback callback) {
        Log.e("BlueMeshRN", "rn getDp:" + result);
    }

    /**
     * callback is used inside the anonymous class, so it is effectively final.
     */
    @Override
    public void publishDps(String paramsStr, IResultCallback callback) {
        L.d("BlueMeshRN", "rn sendCommand:" + paramsStr + "  nodeId" + deviceBean.getNodeId());
        final String command = paramsStr;
        LinkedHashMap<String, Object> dps = JSONObject.parseObject(paramsStr, new TypeReference<LinkedHashMap<String, Object>>() {
        });
        // The keys are converted by category for the mesh layer, and the raw JSON string is sent
        // along as well.
        meshDevice.publishDps(deviceBean.getNodeId(), DpSchemaConverter.convertDps(dps.keySet(), deviceBean.getCategory()),
                paramsStr, new IResultCallback() {
                    @Override
                    public void onError(String errorCode, String errorMessage) {
                        L.e("BlueMeshRN", "rn send onError :" + errorCode + "  " + errorMessage);
                        callback.onError(errorCode, errorMessage);
                        // Besides reaching the caller, error code 13002 also marks the device
                        // offline in the panel.
                        if (errorCode.equals("13002")) {
                            eventManager.notifyDeviceStateChanged(false);
                        }
                    }

                    @Override
                    public void onSuccess() {
                        L.e("BlueMeshRN", "rn send onSuccess ");
                        callback.onSuccess();
                        // The caller is told of success before the local echo and cache update.
                        updateLocalDps(command);
                    }
                });
    }

    /**
     * Uses the parameter, not the field name.
     */
    private void updateLocalDps(String command) {
        LinkedHashMap<String, Object> dps = JSONObject.parseObject(command, new TypeReference<LinkedHashMap<String, Object>>() {});
        final String bluetooth_version = "1";
        final String MIN_TIME_ID  =  "42";
        final String MAX_TIME_ID  =  "47";
        DeviceRespBean devBean = TuyaSmartDevice.getInstance().getDevRespBean(devId);
        Map<String, Object> devBeanDps =  devBean.getDps();
        // If any key is "1" or lies between 42 and 47 inclusive, the whole command is neither
        // echoed nor cached. For example, {"2":true,"43":10} returns at "43", while {"2":true}
        // goes on. Keys other than "1" must be numeric, or Integer.parseInt throws.
        for (Map.Entry<String, Object> elem : dps.entrySet()) {
            String key = elem.getKey();
            if(TextUtils.equals(key, bluetooth_version)) return;
            if (Integer.parseInt(key) >= Integer.parseInt(MIN_TIME_ID)
                    &&  Integer.parseInt(key) <= Integer.parseInt(MAX_TIME_ID)) return;
        }
        // The panel is notified first, and then the cached DPs are updated.
        JSONObject jsonObject = new JSONObject(dps);
        eventManager.notifyDpChanged(jsonObject.toJSONString());
        // The SDK's cached DPs are updated too, so a later getPanelData reflects the sent values.
        if(devBeanDps != null) {
            devBeanDps.putAll(dps);
        }
    }

    @Override
    public void publishDpsLocal(String cmd, IResultCallback resultCallback) {
        Log.e("BlueMeshRN", "rn sendByIntranet:" + cmd);
    }

    @Override
    public void publishDpsInternet(String paramsStr, IResultCallback callback) {

    }

    @Override
    public void openDpAlarmActivity(String params, String taskName, int repeat, int background) {
        Intent intent = new Intent(activity, MeshAlarmActivity.class);
        // The device id is passed as the gateway id as well, matching how buildDeviceMap reports
        // gwId.
        intent.putExtra("extra_gwid", devId);
        intent.putExtra("extra_devid", devId);
        intent.putExtra("extra_dp", params);
        intent.putExtra("extra_task_name", taskName);
        intent.putExtra("extra_repeat_mode", repeat);
        intent.putExtra("extra_title_background_color", background);
        intent.putExtra("extra_mesh_id", meshId);
        ActivityUtils.startActivity(activity, intent, 0, false);
    }

    @Override
    public void openAlarmActivity(String time) {
    }

    @Override
    public void getDeviceProperty(IPropertyCallback<Map> businessCallback) {
        tuyaDevice.getDeviceProperty(businessCallback);
    }

    @Override
    public void saveDeviceProperty(String key, String value, IResultCallback businessCallback) {
        tuyaDevice.saveDeviceProperty(key, value, businessCallback);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (meshDevice != null) {
            meshDevice.unRegisterMeshDevListener();
        }
        // The listener is unregistered before the mesh device is destroyed.
        if (meshDevice != null) {
            meshDevice.onDestroy();
        }
        tuyaDevice.onDestroy();
    }

    public int getMenuType() {
        L.d("BlueMeshRN", "rn getMenuType");
        // Returns 6 when the device supports groups, otherwise 8.
        return deviceBean.isSupportGroup() ? 6 : 8;
    }

    @Override
    public String getDeviceName() {
        DeviceBean devBean = TuyaHomeSdk.getDataInstance().getDeviceBean(devId);
        // Returns an empty name when the device is not in the cache.
        return devBean != null ? devBean.getName() : "";
    }

    @Override
    public Object getPanelData() {
        DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(devId);
        // Returns null when the device is no longer cached.
        if (deviceBean == null) {
            return null;
        }
        return buildDeviceMap(deviceBean);
    }

    @Override
    public WritableMap buildDeviceMap(DeviceBean devBean) {
        L.d("BlueMeshRN", "rn getDevInfo");
        WritableMap writableMap = Arguments.createMap();
        writableMap.putArray("schema", ReactMapConverter.toSchemaArray(devBean.getSchemaMap()));
        writableMap.putMap("dps", ReactMapConverter.toWritableMap(devBean.getDps()));
        writableMap.putString("icon", devBean.getIconUrl());
        writableMap.putString("devId", devBean.getDevId());
        writableMap.putString("gwId", devBean.getDevId());
        // capability is added only when a product bean exists.
        if (devBean.getProductBean() != null) {
            writableMap.putInt("capability", devBean.getProductBean().getCapability());
        }
        writableMap.putInt("attribute", devBean.getAttribute());
        writableMap.putInt("ability", devBean.getAbility());
        writableMap.putString("name", devBean.getName());
        writableMap.putString("ui", devBean.getUi());
        writableMap.putMap("uiConfig", ReactMapConverter.toWritableMap(devBean.getUiConfig()));
        writableMap.putBoolean("isVDevice", false);
        // uiId is the part of ui before the first underscore, e.g. "abc_1.0" gives "abc"; with no
        // underscore it is the whole string.
        writableMap.putString("uiId", devBean.getUi().split("_")[0]);
        writableMap.putString("uiPhase", devBean.getUiPhase());
        writableMap.putString("productId", devBean.getProductId());
        writableMap.putMap("panelConfig", ReactMapConverter.toPanelConfigMap(devBean.getPanelConfig()));
        writableMap.putBoolean("isLocalOnline", devBean.getIsLocalOnline());
        writableMap.putString("pcc", devBean.getCategory());
        writableMap.putString("nodeId", devBean.getNodeId());
        writableMap.putString("meshId", devBean.getMeshId());
        boolean isOnLine = devBean.getIsOnline();
        writableMap.putBoolean("isOnline", isOnLine);
        long familyId = FamilyManager.getInstance().getCurrentHomeId();
        // WritableMap has no long setter, so the home id is stored as a double.
        writableMap.putDouble("homeId", familyId);

        return writableMap;
    }

    @Override
    public void invoke(String eventName, Object... args) {

    }

    @Override
    public Object invokeForResult(String eventName, Object... args) {
        // Returns null for every event name.
        return null;
    }


    private void finishActivity() {
        activity.finish();
    }
}
