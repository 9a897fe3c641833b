package com.tuya.smart.sdk;

import com.tuya.smart.android.device.bean.UpgradeInfoBean;
import com.tuya.smart.android.network.ApiParams;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.sdk.api.IGetOtaInfoCallback;
import com.tuya.smart.sdk.api.IOtaListener;
import com.tuya.smart.sdk.api.ITuyaOta;

import java.util.ArrayList;

import standin.Cloud;

/**
 * Stand-in for the vendor SDK's firmware upgrade of one Wi-Fi device: asks the cloud stand-in
 * for the device's firmware states and has it upgrade the device, whose progress, success or
 * failure reach the listener on the main thread.
 */
public class TuyaOta implements ITuyaOta {
    private final String devId;
    private final Business business = new Business();
    private IOtaListener listener;

    private TuyaOta(String devId) {
        this.devId = devId;
    }

    public static ITuyaOta newOtaInstance(String devId) {
        return new TuyaOta(devId);
    }

    @Override
    public void setOtaListener(IOtaListener listener) {
        Cloud.get().panels().unwatchOta(devId, this.listener);
        this.listener = listener;
        Cloud.get().panels().watchOta(devId, listener);
    }

    private ApiParams api(String name) {
        ApiParams params = new ApiParams(name, "1.0");
        params.setSessionRequire(true);
        params.putPostData("devId", devId);
        return params;
    }

    @Override
    public void getOtaInfo(final IGetOtaInfoCallback callback) {
        business.asyncArrayList(api("tuya.m.device.upgrade.info"), UpgradeInfoBean.class,
                new Business.ResultListener<ArrayList<UpgradeInfoBean>>() {
                    @Override
                    public void onFailure(BusinessResponse response, ArrayList<UpgradeInfoBean> result, String apiName) {
                        callback.onFailure(response.getErrorCode(), response.getErrorMsg());
                    }

                    @Override
                    public void onSuccess(BusinessResponse response, ArrayList<UpgradeInfoBean> result, String apiName) {
                        callback.onSuccess(result);
                    }
                });
    }

    /** A refused start reaches the listener as a failure of the main module (type 0). */
    @Override
    public void startOta() {
        business.asyncRequest(api("tuya.m.device.upgrade.confirm"), Boolean.class, new Business.ResultListener<Boolean>() {
            @Override
            public void onFailure(BusinessResponse response, Boolean result, String apiName) {
                if (listener != null) {
                    listener.onFailure(0, response.getErrorCode(), response.getErrorMsg());
                }
            }

            @Override
            public void onSuccess(BusinessResponse response, Boolean result, String apiName) {
            }
        });
    }

    @Override
    public void onDestroy() {
        Cloud.get().panels().unwatchOta(devId, listener);
        business.onDestroy();
    }
}
