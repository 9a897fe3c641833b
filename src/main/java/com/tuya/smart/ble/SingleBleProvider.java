/*
 * Router provider that exposes single-device Bluetooth operations by action name. Synchronous
 * queries return link status, link state or a parsed scan result, and fall back to the base
 * Provider when they produce nothing. Fire-and-forget actions start, add or stop link tasks on the
 * BleLinkManager2 singleton. getInstance builds firmware-upgrade presenters or device objects for
 * a devId. Each instance also schedules registration of a BleConfigAction one second after
 * construction. The JSON from generateScanDevData names this provider and ACTION_CONFIG, so a
 * later ACTION_CONFIG call with the same id reaches startLinkByUuid.
 */
package com.tuya.smart.ble;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.ble.bean.BLEScanDevBean;
import com.tuya.smart.ble.manager.BLEScanner;
import com.tuya.smart.router.ActionBusiness;
import com.tuya.smart.router.Provider;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

import unnamed.ActionParams;
import unnamed.ActionResponse;
import unnamed.BleTuyaDevice;
import unnamed.BleConfigAction;
import unnamed.BleLinkManager2;
import unnamed.BleFirmwarePresenter;

public class SingleBleProvider extends Provider {
    private static final String TAG = "SingleBleProvider";

    /**
     * Handled synchronously by scanDataFilter.
     */
    public static final String ACTION_SCAN_FILTER = "action_scan_filter";

    private static final String ACTION_NONE_FOR_SCAN = "action_none_for_scan";
    /**
     * Written into the scan JSON under configType and configAction; CONFIG_TYPE_SINGLE has the
     * same value as the constant in BleConfigProvider.
     */
    public static final String CONFIG_TYPE_SINGLE = "config_type_single";
    public static final String ACTION_CONFIG = "action_config";

    public static final String KEY_CONFIG_TYPE = "configType";
    public static final String KEY_CONFIG_ACTION = "configAction";


    private static final String ACTION_QUERY_ONINE_STATUS = "action_query_onine_status";
    private static final String ACTION_GET_DEVICE_ALL_DPS = "action_get_device_all_dps";
    private static final String ACTION_ADD_LINK_DEVICES = "action_add_link_devices";
    private static final String ACTION_REQUEST_RSSI = "action_ble_rssi";
    private static final String ACTION_GENERATE_BLE_TUYADEVICE = "action_generate_ble_tuyadevice";
    private static final String ACTION_SINGLE_BLE_FIRMWARE_UPGRADE = "action_single_ble_firmware_upgrade";

    /**
     * Keys scanDataFilter reads: raw scan bytes, device name, address and an Integer rssi.
     */
    private static final String KEY_SCAN_DATA = "key_scan_data";
    private static final String KEY_SCAN_DEV_NAME = "key_scan_dev_name";
    private static final String KEY_SCAN_ADDRESS = "key_scan_address";
    private static final String KEY_SCAN_RSSI = "key_scan_rssi";


    public static final int LINK_STATUS_OFFLINE = 10;
    public static final int LINK_STATUS_LINKING = 11;
    public static final int LINK_STATUS_ONLINE = 12;


    {
        //延迟一秒后注册配网业务
        Observable.timer(1, TimeUnit.SECONDS).subscribe(new Consumer<Long>() {
            @Override
            public void accept(Long aLong) throws Exception {
                // Observable.timer emits once on RxJava's computation scheduler, so registration
                // runs off the constructing thread one second after each instance is created.
                runBleConfig();
            }

            public void runBleConfig() throws Exception {
                new BleConfigAction().registerProvider();

            }
        });
    }

    @Override
    public ActionResponse invokeActionWithResult(ActionParams params) {
        // Starts null so that unmatched action names, and scan data that does not parse, fall
        // through to the base Provider below.
        ActionResponse response = null;
        switch (params.getActionName()) {
            case ACTION_QUERY_ONINE_STATUS:
                // String.valueOf turns a missing devId into the string "null" rather than null;
                // the status is passed through as returned.
                int status = BleLinkManager2.getInstance().getLinkStatus(String.valueOf(params.getParam("devId")));
                response = ActionResponse.fromObject(status, params);
                break;
            case ACTION_GET_DEVICE_ALL_DPS:
                String devId = String.valueOf(params.getParam("devId"));
                String linkState = BleLinkManager2.getInstance().getLinkState(devId);
                response = ActionResponse.fromObject(linkState, params);
                break;
            case ACTION_SCAN_FILTER:
                response = scanDataFilter(params);
                break;
        }
        if (response == null) {
            response = super.invokeActionWithResult(params);
        }
        return response;
    }

    private ActionResponse scanDataFilter(ActionParams params) {
        ActionResponse response = null;
        // The casts require the caller to supply exactly these types; rssi is unboxed, so it must
        // be present.
        byte[] scanData = (byte[]) params.getParam(KEY_SCAN_DATA);
        String devName = (String) params.getParam(KEY_SCAN_DEV_NAME);
        String address = (String) params.getParam(KEY_SCAN_ADDRESS);
        int rssi = (Integer) params.getParam(KEY_SCAN_RSSI);
        // A null result means the bytes were not recognized as a single device, so this method
        // returns null and the caller falls back to super.
        BLEScanDevBean bleScanDevBean = BLEScanner.getInstance().parseScanDevice(devName, address, rssi, scanData);
        if (null != bleScanDevBean) {
            L.d(TAG, "发现单点设备 :" + bleScanDevBean.address);
            String data = bleScanDevBean.getScanDataBean().getDevUuIdString();
            String str = generateScanDevData(data, devName);
            response = ActionResponse.fromObject(str, params);
        }
        return response;
    }

    /**
     * Example: uuid abc and name Lamp give id abc, name Lamp, providerName SingleBleProvider,
     * configAction action_config, configType config_type_single; fastjson may emit the fields in
     * any order.
     */
    public static String generateScanDevData(String devUUId, String devName) {
        JSONObject jsonObject1 = new JSONObject();
        jsonObject1.put("id", devUUId);
        jsonObject1.put("name", devName);
        jsonObject1.put("providerName", TAG);
        // providerName is this provider's getKey value and configAction is the action that
        // invokeAction sends to startLinkByUuid.
        jsonObject1.put("configAction", ACTION_CONFIG);
        jsonObject1.put("configType", CONFIG_TYPE_SINGLE);
        return jsonObject1.toJSONString();
    }

    /**
     * for instance
     *
     * @param actionParams
     * @return
     */

    @Override
    public Object getInstance(ActionParams actionParams) {
        Object result = null;
        switch (actionParams.getActionName()) {
            // Both cases read devId with String.valueOf; only the presenter also receives the
            // caller's context.
            case ACTION_SINGLE_BLE_FIRMWARE_UPGRADE:
                String devId = String.valueOf(actionParams.getParam("devId"));
                result = new BleFirmwarePresenter(actionParams.getContext(), devId);
                break;
            case ACTION_GENERATE_BLE_TUYADEVICE:
                devId = String.valueOf(actionParams.getParam("devId"));
                result = new BleTuyaDevice(devId);
                break;
            default:
                // Any other name is resolved by the base Provider.
                result = super.getInstance(actionParams);
        }
        return result;
    }

    @Override
    public void invokeActionWithResult(ActionParams actionParams, ActionBusiness.ActionResponseListener listener) {
        switch (actionParams.getActionName()) {
            // Only the RSSI request is handled here; the manager receives the listener, and any
            // other action name returns without calling it.
            case ACTION_REQUEST_RSSI:
                BleLinkManager2.getInstance().sendAction(actionParams, listener);
                break;
        }
    }


    @Override
    public void invokeAction(ActionParams params) {
        switch (params.getActionName()) {
            case ACTION_NONE_FOR_SCAN:
                BleLinkManager2.getInstance().stopLinkTasks();
                break;
            case ACTION_ADD_LINK_DEVICES:
                // The device id list arrives as one JSON string under devicesIdJSON and is passed
                // to the manager unparsed.
                String devicesJson = String.valueOf(params.getParam("devicesIdJSON"));
                BleLinkManager2.getInstance().addScanLinkTasks(devicesJson);
                break;
            case ACTION_CONFIG:
                // id is the uuid that generateScanDevData wrote into the scan JSON; the cast needs
                // a String or null.
                String devUUId = (String) params.getParam("id");
                BleLinkManager2.getInstance().startLinkByUuid(devUUId);
                break;
        }

    }


    @Override
    public String getKey() {
        // Matches the providerName written into the scan JSON.
        return TAG;
    }


}
