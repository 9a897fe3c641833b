/*
 * Exposes Bluetooth mesh features to the app's router under the key "MeshProvider". getInstance
 * builds mesh manager objects by action name. invokeAction starts, pauses or stops the mesh client
 * and opens mesh screens, and invokeActionWithResult turns raw scan data into a JSON device
 * description. Login and logout events register or remove the activity lifecycle observer and set
 * up or release the current home's mesh. A home switch restarts the mesh client.
 */
package com.tuya.smart.bluemesh;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.bluemesh.activity.AddMeshDeviceActivity;
import com.tuya.smart.bluemesh.activity.MeshGroupListActivity;
import com.tuya.smart.bluemesh.activity.MeshScanActivity;
import com.tuya.smart.bluemesh.manager.MeshCrossActivityLifecycleObserver;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.api.ITuyaHome;
import com.tuya.smart.router.Provider;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.sdk.bean.BlueMeshBean;
import com.tuya.smart.tuyamesh.bean.SearchDeviceBean;
import com.syteno.stencil.event.FamilyShiftEvent;
import com.syteno.stencil.event.type.FamilyShiftModel;
import com.syteno.stencil.manager.FamilyManager;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.util.List;
import java.util.concurrent.TimeUnit;

import unnamed.ActionParams;
import unnamed.ActionResponse;
import unnamed.BleProviderActions;
import unnamed.EventParams;
import unnamed.MeshClientManager;
import unnamed.MeshDevListenerProxy;
import unnamed.MeshPanelProxy;
import unnamed.MeshProxy;
import unnamed.MeshScanFilter;
import unnamed.MeshSessionManager;
import unnamed.MeshViewManager;

public class MeshProvider extends Provider implements FamilyShiftEvent {
    private static final String TAG = "MeshProvider";
    public static final String KEY_CONFIG_TYPE = "configType";
    public static final String KEY_CONFIG_ACTION = "configAction";
    public static final String CONFIG_TYPE_SINGLE = "config_type_single";
    public static final String CONFIG_TYPE_TOGETHER = "config_type_together";

    /**
     * Event bus and BLE provider registration happen one second after construction, on the timer's
     * scheduler; until then no home-switch events reach this object.
     */
    public MeshProvider() {
        L.d(TAG, "MeshProvider init");
        Observable.timer(1, TimeUnit.SECONDS).subscribe(new Consumer<Long>() {
            @Override
            public void accept(Long aLong) throws Exception {
                //注册蓝牙配网服务
                L.d(TAG, "MeshProvider register eventbus " + aLong);
                TuyaSdk.getEventBus().register(MeshProvider.this);

                BleProviderActions meshActionBusiness = new BleProviderActions();
                meshActionBusiness.registerBleProvider();
            }
        });

    }

    @Override
    protected void loadActivityRouter() {
        addActivityRouter("presentMeshGroup", MeshGroupListActivity.class);
    }

    @Override
    public Object getInstance(ActionParams actionParams) {
        Object service = null;
        // Each known name builds a new object on every call. The first three cast the context to
        // Activity, so they need an Activity context. Unknown names fall back to
        // super.getInstance.
        switch (actionParams.getActionName()) {
            case "newMeshViewManager":
                service = new MeshViewManager((Activity) actionParams.getContext());
                break;
            case "newMeshPanelManager":
                service = new MeshPanelProxy((Activity) actionParams.getContext());
                break;
            case "newMeshMoreManager":
                service = new MeshProxy((Activity) actionParams.getContext());
                break;
            case "newMeshManager":
                service = new MeshDevListenerProxy();
                break;
        }

        if (service == null) {
            service = super.getInstance(actionParams);
        }
        return service;
    }

    @Override
    public void invokeEvent(EventParams eventParams) {
        // The base class sees every event first; only login and logout are then handled here.
        super.invokeEvent(eventParams);
        switch (eventParams.getEventName()) {
            case "event_login":
                afterLogin();
                break;
            case "event_logout":
                afterLogout();
                break;
        }
    }

    /**
     * Reverses afterLogin: the same observer instance is unregistered, then the mesh is released
     * on the main thread.
     */
    private void afterLogout() {
        L.d(TAG, "afterLogout unregister thread " + Thread.currentThread().getName());
        TuyaSdk.getApplication().unregisterActivityLifecycleCallbacks(meshCrossActivityLifecycleObserver);
        destroyMesh();
    }

    private void afterLogin() {
        L.d(TAG, "afterLogin register");
        TuyaSdk.getApplication().registerActivityLifecycleCallbacks(meshCrossActivityLifecycleObserver);
        initMesh();
    }


    @Override
    public void invokeAction(ActionParams actionParams) {
        switch (actionParams.getActionName()) {
            case "initMesh": {
                Context context = (Context) actionParams.getParam("context");
                initMesh();
                break;
            }
            // Unlike destroyMesh(), this action releases MeshSessionManager, not
            // MeshClientManager.
            case "destroyMesh": {
                Context context = (Context) actionParams.getParam("context");
                MeshSessionManager.getInstance().release();
                break;
            }
            case "startMeshClient": {
                startMeshClient();
                break;
            }
            case "stopMeshClient": {
                MeshClientManager.getInstance().pauseMesh();
                break;
            }
            case "startMeshSearch": {
                MeshClientManager.getInstance().resumeMesh();
                break;
            }
            case "stopMeshSearch": {
                MeshClientManager.getInstance().stopMesh();
                break;
            }
            case "startMeshConfigActivity": {
                Context context = (Context) actionParams.getParam("context");
                // The context param must be an Activity, or the cast throws ClassCastException.
                MeshScanActivity.startMeshScanActivity((Activity) context);
                break;
            }
            // Matches the configAction value that generateScanDevData writes into each scanned
            // mesh device.
            case "action_config": {
                Context context = actionParams.getContext();
                String data = (String) actionParams.getParam("data");
                String helpUrl = (String) actionParams.getParam("helpUrl");
                AddMeshDeviceActivity.gotoAddMeshDeviceActivity(context, data, helpUrl);
                break;
            }
            default:
                break;
        }
    }

    @Override
    public ActionResponse invokeActionWithResult(ActionParams actionParams) {
        ActionResponse response = null;
        switch (actionParams.getActionName()) {
            case "action_scan_filter":
                response = scanDataFilter(actionParams);
                break;
        }
        // A null from scanDataFilter (a record not marked out_of_mesh) also falls back to the base
        // class.
        if (response == null) {
            response = super.invokeActionWithResult(actionParams);
        }
        return response;
    }

    private static final String KEY_SCAN_DATA = "key_scan_data";
    private static final String KEY_SCAN_DEV_NAME = "key_scan_dev_name";
    private static final String KEY_SCAN_ADDRESS = "key_scan_address";
    private static final String KEY_SCAN_RSSI = "key_scan_rssi";

    private ActionResponse scanDataFilter(ActionParams actionParams) {
        byte[] scanData = (byte[]) actionParams.getParam(KEY_SCAN_DATA);
        String devName = (String) actionParams.getParam(KEY_SCAN_DEV_NAME);
        String address = (String) actionParams.getParam(KEY_SCAN_ADDRESS);
        // The rssi param must be present: unboxing a null Integer throws NullPointerException.
        int rssi = (Integer) actionParams.getParam(KEY_SCAN_RSSI);
        SearchDeviceBean searchDeviceBean = MeshScanFilter.parse(null, scanData, address, devName, rssi);
        // Only a parsed mesh name of "out_of_mesh" gets a response; a null parse result or any
        // other name returns null.
        if (searchDeviceBean != null && TextUtils.equals("out_of_mesh", searchDeviceBean.getMeshName())) {
            //mesh 配网设备
            return ActionResponse.fromObject(generateScanDevData(searchDeviceBean), actionParams);
        } else {
            return null;
        }
    }

    /**
     * Writes the same keys as ScanDeviceBean's fields. The type comes from the vendor id in
     * upper-case hex. 0x1108 gives "1108", which ends in "08", so it becomes config_type_single
     * with the new-gateway name. 8 gives "8", so it becomes config_type_together with the
     * new-device name.
     */
    public static String generateScanDevData(final SearchDeviceBean searchDeviceBean) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("id", generateSearchResultId(searchDeviceBean.getScanRecord()));
        jsonObject.put("data", JSON.toJSONString(searchDeviceBean));
        jsonObject.put("providerName", "MeshProvider");
        String prod = Integer.toHexString(searchDeviceBean.getVendorId()).toUpperCase();
        if (prod.endsWith("08")) {
            jsonObject.put("configType", CONFIG_TYPE_SINGLE);
            jsonObject.put("name", TuyaSdk.getApplication().getString(R.string.ty_mesh_ble_new_gateway));
        } else {
            jsonObject.put("configType", CONFIG_TYPE_TOGETHER);
            jsonObject.put("name", TuyaSdk.getApplication().getString(R.string.ty_mesh_ble_new_device));
        }
        jsonObject.put("configAction", "action_config");

        return jsonObject.toJSONString();
    }


    /**
     * Same scheme as BLEConfigScanner.bytesToId: signed decimal bytes joined with no separator, so
     * {1, -2, 3} gives "1-23" and null gives "".
     */
    public static String generateSearchResultId(byte[] scanRecord) {
        String id = "";
        StringBuilder sb = new StringBuilder();
        if (null != scanRecord) {
            for (byte b : scanRecord) {
                sb.append(b);
            }
        }

        id = sb.toString();
        return id;
    }

    /**
     * One instance for the provider's life, so afterLogout unregisters exactly the object
     * afterLogin registered.
     */
    private MeshCrossActivityLifecycleObserver meshCrossActivityLifecycleObserver = new MeshCrossActivityLifecycleObserver();

    @Override
    public String getKey() {
        return "MeshProvider";
    }

    private void startMeshClient() {

        // With a current home id of 0, the client is not started.
        if (FamilyManager.getInstance().getCurrentHomeId() != 0) {
            MeshClientManager.getInstance().startMesh();
        }
    }

    public void initMesh() {
        L.e(TAG, "initMesh");

        // Returns without setting anything up when the home id is 0, the home bean is not loaded,
        // or the home has no mesh.
        if (FamilyManager.getInstance().getCurrentHomeId() != 0) {
            ITuyaHome iTuyaHome = TuyaHomeSdk.newHomeInstance(FamilyManager.getInstance().getCurrentHomeId());
            if (iTuyaHome.getHomeBean() == null) {
                return;
            }
            List<BlueMeshBean> meshBeans = iTuyaHome.getHomeBean().getMeshList();
            if (meshBeans == null || meshBeans.isEmpty()) {
                return;
            }
            //目前先取第一个
            MeshClientManager.getInstance().initMesh(meshBeans.get(0));
        }

    }

    @Override
    public void onEventMainThread(FamilyShiftModel model) {
        L.d(TAG, "home 切换");
        // Release comes before start, so the old home's mesh is dropped first; initMesh is not
        // called here.
        MeshClientManager.getInstance().releaseMesh();
        MeshClientManager.getInstance().startMesh();
    }

    public void destroyMesh() {
        // Returns at once; the release is posted to the Android main thread whichever thread
        // calls, such as afterLogout.
        Observable.just(1).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Integer>() {
            @Override
            public void accept(Integer integer) throws Exception {
                L.d(TAG, "destroyMesh thread " + Thread.currentThread().getName());
                MeshClientManager.getInstance().releaseMesh();
            }
        });


    }
}
