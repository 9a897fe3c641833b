/*
 * Polls the cloud for the device activated with a pairing token. startCheck schedules the first
 * query two seconds out on the model's handler, and each failed or empty answer goes through next,
 * which reschedules or gives up. On success, the first device returned is added to the device list
 * and the home relation cache before code 50 is sent. The token field doubles as the run flag:
 * clearing it on success, time-out or onDestroy makes later answers and next calls do nothing.
 */
package unnamed;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.device.TuyaSmartDevice;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.android.network.ApiParams;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.home.interior.cache.TuyaHomeRelationCacheManager;
import com.tuya.smart.security.device.bean.DeviceRespBean;

import java.util.Collections;

/**
 * Waits for the device given a pairing token to show up in the cloud, asking every two seconds
 * for up to 100: 50 with the device (now in the home's cache), or 51 when none came.
 */
public class MeshTokenHandler extends BaseModel {
    private static final long PERIOD = 2000;
    /**
     * At most 50 queries: waited grows by 2000 per empty answer, so the 50th reaches 100000 and
     * ends the wait.
     */
    private static final long LIMIT = 100 * 1000;
    private final Business business = new Business();
    private String token;
    private long waited;

    private final Runnable check = new Runnable() {
        @Override
        public void run() {
            ApiParams params = new ApiParams("tuya.m.device.list.token", "1.0");
            params.setSessionRequire(true);
            params.putPostData("token", token);
            business.asyncRequest(params, String.class, new Business.ResultListener<String>() {
                @Override
                public void onFailure(BusinessResponse bizResponse, String bizResult, String apiName) {
                    next();
                }

                @Override
                public void onSuccess(BusinessResponse bizResponse, String bizResult, String apiName) {
                    JSONArray devices = JSON.parseObject(bizResult).getJSONArray("successDevices");
                    // A token cleared while the request was in flight also goes to next, which
                    // then returns at once.
                    if (token == null || devices == null || devices.isEmpty()) {
                        next();
                        return;
                    }
                    // Only the first entry in successDevices is taken.
                    DeviceRespBean device = ((JSONObject) devices.get(0)).toJavaObject(DeviceRespBean.class);
                    TuyaSmartDevice.getInstance().addDevList(Collections.singletonList(device));
                    TuyaHomeRelationCacheManager.c().d(device.getHomeId(), device.getDevId());
                    // Clearing the token ends the polling, so nothing further is scheduled.
                    token = null;
                    resultSuccess(50, TuyaSmartDevice.getInstance().getDev(device.getDevId()));
                }
            });
        }
    };

    public MeshTokenHandler(Context context, SafeHandler handler) {
        super(context, handler);
    }

    public void startCheck(String token) {
        this.token = token;
        waited = 0;
        mHandler.postDelayed(check, PERIOD);
    }

    private void next() {
        if (token == null) {
            return;
        }
        waited += PERIOD;
        if (waited >= LIMIT) {
            token = null;
            resultError(51, "1006", "no device activated with the token");
        } else {
            mHandler.postDelayed(check, PERIOD);
        }
    }

    @Override
    public void onDestroy() {
        token = null;
        // removeCallbacks drops only a check that has not yet run; a request already in flight is
        // made harmless by the null token.
        mHandler.removeCallbacks(check);
    }
}
