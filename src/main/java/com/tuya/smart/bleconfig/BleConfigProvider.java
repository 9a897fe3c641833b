/*
 * Router provider for the Bluetooth configuration screens. It maps the route names bleConfig and
 * bleScan to their activities. It also turns three action names into work: storing a provider name
 * with its scan-filter value in ProviderRegistry2, posting a parsed scanned device, or posting a
 * configuration progress update through ConfigEventPoster. Unknown action names are ignored.
 */
package com.tuya.smart.bleconfig;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.bleconfig.activity.BLEDeviceConfigActivity;
import com.tuya.smart.bleconfig.activity.BLEDeviceScanActivity;
import com.tuya.smart.bleconfig.bean.ScanDeviceBean;
import com.tuya.smart.router.Provider;

import unnamed.ActionParams;
import unnamed.ProviderRegistry2;
import unnamed.ConfigEventPoster;

public class BleConfigProvider extends Provider {
    private static final String TAG = "BleConfigProvider";


    /**
     * Parameters of ACTION_REGISTER_FUNC: the provider name and the scan-filter value stored with
     * it.
     */
    private static final String ACTION_REGISTER_FUNC = "action_register_func";
    private static final String KEY_REGISTER_PROVIDER_NAME = "provider_name";
    private static final String KEY_REGISTER_SCAN_FUNC = "scan_filter_func";


    private static final String ACTION_DEV_INFO_UPDATE = "action_dev_info_update";
    private static final String ACTION_CONFIG_PROCESS = "action_config_process";
    /**
     * Keys read by parseConfigProcess; status is an Integer such as VALUE_STATUS_SUCCESS (1) or
     * VALUE_STATUS_FAIL (2).
     */
    private static final String KEY_CONFIG_STATUS = "key_config_status";
    private static final String KEY_CONFIG_MSG = "key_config_msg";
    private static final String KEY_CONFIG_UUID = "key_config_uuid";
    private static final String KEY_CONFIG_DEV_ID = "key_config_dev_id";

    /**
     * CONFIG_TYPE_SINGLE equals the value SingleBleProvider writes into its scan JSON.
     */
    public static final String CONFIG_TYPE_TOGETHER = "config_type_together";
    public static final String CONFIG_TYPE_SINGLE = "config_type_single";

    public static final int VALUE_STATUS_SUCCESS = 1;
    public static final int VALUE_STATUS_FAIL = 2;

    @Override
    protected void loadActivityRouter() {
        addActivityRouter("bleConfig", BLEDeviceConfigActivity.class);
        addActivityRouter("bleScan", BLEDeviceScanActivity.class);
    }

    @Override
    public String getKey() {
        return TAG;
    }

    @Override
    public void invokeAction(ActionParams params) {
        switch (params.getActionName()) {
            case ACTION_REGISTER_FUNC:
                parseRegisterFunc(params);
                break;
            case ACTION_DEV_INFO_UPDATE:
                parseDevInfoUpdateAction(params);
                break;
            case ACTION_CONFIG_PROCESS:
                parseConfigProcess(params);
                break;
        }
    }

    private void parseConfigProcess(ActionParams params) {

        // status is unboxed, so it must be present; msg, uuid and devId may be null and are posted
        // as they are.
        int status = (Integer) params.getParam(KEY_CONFIG_STATUS);
        String msg = (String) params.getParam(KEY_CONFIG_MSG);
        String devUUId = (String) params.getParam(KEY_CONFIG_UUID);
        String devId = (String) params.getParam(KEY_CONFIG_DEV_ID);

        ConfigEventPoster.postConfigProcess(devId, devUUId, status, msg);


    }

    private void parseRegisterFunc(ActionParams params) {
        // A missing name becomes the string "null"; registration is skipped only when the filter
        // value is missing, and the filter is stored via toString.
        String name = String.valueOf(params.getParam(KEY_REGISTER_PROVIDER_NAME));
        Object data = params.getParam(KEY_REGISTER_SCAN_FUNC);
        if (data != null) {
            ProviderRegistry2.getInstance().registerProvider(name, data.toString());
        }
    }

    private void parseDevInfoUpdateAction(ActionParams params) {
        String data = (String) params.getParam("data");
        // fastjson returns null for null input, in which case nothing is posted.
        ScanDeviceBean scanDeviceBean = JSONObject.parseObject(data, ScanDeviceBean.class);
        if (scanDeviceBean != null) {
            ConfigEventPoster.postScanDevice(scanDeviceBean);
        }

    }

}
