package com.tuya.smart.sdk;

import com.tuya.smart.android.network.ApiParams;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.sdk.api.IResultCallback;

/**
 * Stand-in for the vendor SDK's push binding: tells the cloud stand-in which push alias (or
 * token) of which push service reaches the signed-in user on this phone.
 */
public class TuyaPush {
    private static final TuyaPush instance = new TuyaPush();

    public static TuyaPush getInstance() {
        return instance;
    }

    public void registerDevice(String aliasId, String pushProvider, final IResultCallback callback) {
        ApiParams params = new ApiParams("tuya.m.push.device.register", "1.0");
        params.setSessionRequire(true);
        params.putPostData("deviceId", aliasId);
        params.putPostData("provider", pushProvider);
        new Business().asyncRequest(params, Boolean.class, new Business.ResultListener<Boolean>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, Boolean bizResult, String apiName) {
                callback.onError(bizResponse.getErrorCode(), bizResponse.getErrorMsg());
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, Boolean bizResult, String apiName) {
                callback.onSuccess();
            }
        });
    }
}
