/*
 * Wraps four actions of the "SingleBleProvider" router provider, each keyed by a device id. One is
 * an asynchronous signal-strength request; the others are synchronous queries for online status,
 * all data points and a firmware upgrade instance. Data points come back as one JSON string and
 * are copied key by key into a map.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.router.ActionBusiness;
import com.syteno.stencil.firmware.presenter.IFirmwareUpgrade;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * 推荐使用插件的方式获取数据。
 */
public class BleBusiness extends ActionBusiness {

    public void requestBleRssi(String devId, ActionResultListener<Integer> mDevBusinessListener) {
        ActionParams actionParams = new ActionParams("SingleBleProvider", "action_ble_rssi");
        actionParams.setParam("devId", devId);
        asyncRequest(actionParams, Integer.class, mDevBusinessListener);
    }

    public int queryOnlineStatus(String devId) {
        ActionParams actionParams = new ActionParams("SingleBleProvider", "action_query_onine_status");
        actionParams.setParam("devId", devId);
        Integer status = syncRequest(actionParams, Integer.class);
        // A null reply from the provider becomes 10, so callers always get an int.
        return status == null ? 10 : status;
    }

    public Map<String, Object> getAllDps(String devId) {
        ActionParams actionParams = new ActionParams("SingleBleProvider", "action_get_device_all_dps");
        actionParams.setParam("devId", devId);
        String result = syncRequest(actionParams, String.class);
        // A null or empty reply gives null rather than an empty map, so callers must check for
        // null.
        if (TextUtils.isEmpty(result)) return null;
        Log.e("BLEBusiness dev", "getPanelInitDpsPanel " + result);

        return parseDps(result);
    }

    public IFirmwareUpgrade getFirmwareUpgrade(Context context, String devId) {
        ActionParams actionParams = new ActionParams("SingleBleProvider", "action_single_ble_firmware_upgrade");
        // Only this action attaches a context; the others send just the device id.
        actionParams.setContext(context);
        actionParams.setParam("devId", devId);
        return syncGetInstance(actionParams);
    }

    /**
     * Each dp id to its value as the device gave it (a boolean, a number or a string).
     */
    private Map<String, Object> parseDps(String o) {
        Map<String, Object> data = new HashMap<>();
        // Parsed with fastjson; each key is turned into a string and its value is stored as
        // parsed, with no conversion.
        JSONObject jsonObject = JSONObject.parseObject(o);
        Set keySet = jsonObject.keySet();

        Iterator ite = keySet.iterator();
        while (ite.hasNext()) {
            String key = ite.next().toString();
            Object value = jsonObject.get(key);
            data.put(key, value);
        }
        return data;
    }

}
