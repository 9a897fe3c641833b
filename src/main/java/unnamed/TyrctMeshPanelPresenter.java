/*
 * Builds the launch bundle for a device panel from the DeviceBean and closes its page on
 * page-close events. The constructor reads a virtual-device flag and a group id from the host
 * Activity's intent and registers on the SDK event bus, and onDestroy unregisters it.
 * getLaunchOptions converts the schema, data points, UI config and panel config into nested
 * Bundles through three helpers. All of this goes under a single devInfo key.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.device.bean.SchemaBean;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.GroupBean;
import com.syteno.stencil.event.PageCloseEvent;
import com.syteno.stencil.event.type.PageCloseEventModel;
import com.syteno.stencil.manager.FamilyManager;
import com.syteno.stencil.utils.PreferencesUtil;

import java.util.Map;

public class TyrctMeshPanelPresenter extends BaseMeshPresenter2 implements PageCloseEvent {
    private final Context hostContext;
    private String deviceId;
    private boolean isVDevice;
    private long groupId;

    public TyrctMeshPanelPresenter(Context context, String meshId, String deviceId) {
        L.d("TYRCTMeshPanelPresenter jdoe", "TYRCTMeshPanelPresenter create");
        hostContext = context;
        this.deviceId = deviceId;
        readIntentExtras();
        TuyaSdk.getEventBus().register(this);
    }

    private void readIntentExtras() {
        isVDevice = ((Activity) hostContext).getIntent().getBooleanExtra("isVDevice", false);
        // A group id of -1 means no group, so the group is consulted only when the extra is
        // present.
        groupId = ((Activity) hostContext).getIntent().getLongExtra("extra_group_id", -1);
    }

    @Override
    public Bundle getLaunchOptions() {
        Bundle devInfoBundle = new Bundle();

        DeviceBean mDevInfo = TuyaHomeSdk.getDataInstance().getDeviceBean(deviceId);
        // With no device bean, only networkType and isUniversalPanel are filled in, so the panel
        // still receives a devInfo bundle.
        if (mDevInfo != null) {
            devInfoBundle.putBundle("schema", schemaToBundle(mDevInfo.getSchemaMap()));
            boolean isOnLine = mDevInfo.getIsOnline();
            devInfoBundle.putBoolean("isOnline", isOnLine);
            devInfoBundle.putBundle("dps", dpsToBundle(mDevInfo.getDps()));
            devInfoBundle.putInt("ability", mDevInfo.getAbility());
            devInfoBundle.putInt("attribute", mDevInfo.getAttribute());
            if (mDevInfo.getProductBean() != null) {
                devInfoBundle.putInt("capability", mDevInfo.getProductBean().getCapability());
            }
            devInfoBundle.putString("icon", mDevInfo.getIconUrl());
            devInfoBundle.putString("devId", mDevInfo.getDevId());
            devInfoBundle.putString("gwId", mDevInfo.getDevId());
            devInfoBundle.putString("ui", mDevInfo.getUi());
            devInfoBundle.putBoolean("isShare", false);
            devInfoBundle.putBundle("uiConfig", dpsToBundle(mDevInfo.getUiConfig()));
            devInfoBundle.putBoolean("isVDevice", isVDevice);
            // uiId is the part of the ui string before the first underscore; for example,
            // "abc_1.0" gives "abc".
            devInfoBundle.putString("uiId", mDevInfo.getUi().split("_")[0]);
            devInfoBundle.putString("uiPhase", mDevInfo.getUiPhase());
            devInfoBundle.putString("productId", mDevInfo.getProductId());
            devInfoBundle.putBundle("panelConfig", panelConfigToBundle(mDevInfo.getPanelConfig()));
            devInfoBundle.putString("pcc", MeshDpUtils.getPcc(mDevInfo.getCategory()));
            devInfoBundle.putString("nodeId", mDevInfo.getNodeId());
            devInfoBundle.putString("meshId", mDevInfo.getMeshId());
            devInfoBundle.putDouble("homeId", FamilyManager.getInstance().getCurrentHomeId());
            devInfoBundle.putString("name", mDevInfo.getName());

            // When the group is found, the group's name overwrites the device name put just above.
            if (groupId != -1) {
                GroupBean groupBean = TuyaHomeSdk.getDataInstance().getGroupBean(groupId);
                if (groupBean != null) {
                    devInfoBundle.putString("name", groupBean.getName());
                }
            }
            devInfoBundle.putBoolean("isLocalOnline", mDevInfo.getIsLocalOnline());
        }

        String mNetworkType = "WIFI";
        devInfoBundle.putString("networkType", mNetworkType);
        // The universal-panel flag is read from preferences under a key suffixed with the device
        // id, and it defaults to false.
        devInfoBundle.putBoolean("isUniversalPanel", PreferencesUtil.getBoolean("tyrct_universal_panel" + deviceId, false));

        Bundle bundle = new Bundle();
        bundle.putBundle("devInfo", devInfoBundle);

        return bundle;
    }

    private Bundle schemaToBundle(Map<String, SchemaBean> schemaMap) {
        Bundle mapBundle = new Bundle();
        // Each schema entry becomes its own Bundle under the same key. passive is put only when it
        // is non-null, so it is absent rather than false when unset.
        for (Map.Entry<String, SchemaBean> set : schemaMap.entrySet()) {
            String key = set.getKey();
            SchemaBean value = set.getValue();
            Bundle b = new Bundle();
            b.putString("id", value.getId());
            b.putString("code", value.getCode());
            b.putString("name", value.getName());
            b.putString("mode", value.getMode());
            b.putString("type", value.getType());
            b.putString("iconname", value.getIconname());
            b.putString("schemaType", value.getSchemaType());
            if (value.getPassive() != null) {
                b.putBoolean("passive", value.getPassive());
            }
            b.putString("property", value.getProperty());
            mapBundle.putBundle(key, b);
        }
        return mapBundle;
    }

    private Bundle dpsToBundle(Map<String, Object> dpsList) {
        Bundle datapoint = new Bundle();
        for (Map.Entry<String, Object> set : dpsList.entrySet()) {
            String id = set.getKey();
            Object fields = set.getValue();
            // Null values are skipped, and types other than String, Number or Boolean are dropped.
            // Integers stay ints, while any other Number is stored as a double; for example, Long
            // 5 becomes 5.0.
            if (fields == null) {
                continue;
            }
            if (fields instanceof String) {
                datapoint.putString(id, (String) fields);
            } else if (fields instanceof Number) {
                if (fields instanceof Integer) {
                    datapoint.putInt(id, ((Integer) fields).intValue());
                } else {
                    datapoint.putDouble(id, ((Number) fields).doubleValue());
                }
            } else if (fields instanceof Boolean) {
                datapoint.putBoolean(id, (boolean) fields);
            }
        }
        return datapoint;
    }

    private Bundle panelConfigToBundle(Map<String, Object> panelConfig) {
        Bundle config = new Bundle();
        if (panelConfig != null) {
            for (Map.Entry<String, Object> set : panelConfig.entrySet()) {
                String key = set.getKey();
                Object value = set.getValue();
                // Every value is stored as its JSON text; for example, a map {a=1} becomes
                // {"a":1}. A null value becomes an empty string, and a null map gives an empty
                // Bundle.
                config.putString(key, value == null ? "" : JSONObject.toJSONString(value));
            }
        }
        return config;
    }

    /**
     * Any page-close event finishes the host Activity, whatever the model holds.
     */
    @Override
    public void onEvent(PageCloseEventModel model) {
        ((Activity) hostContext).finish();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes the bus subscription made in the constructor, after the base cleanup has run.
        TuyaSdk.getEventBus().unregister(this);
    }
}
