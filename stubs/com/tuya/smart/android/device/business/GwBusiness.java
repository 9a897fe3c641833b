package com.tuya.smart.android.device.business;

import com.tuya.smart.android.network.ApiParams;
import com.tuya.smart.android.network.Business;

/**
 * Stand-in for the vendor SDK's gateway requests: a gateway just added takes its home's place.
 */
public class GwBusiness extends Business {

    public void gwLocationUpdate(String devId) {
        ApiParams params = new ApiParams("tuya.m.device.location.update", "1.0");
        params.setSessionRequire(true);
        params.putPostData("devId", devId);
        asyncRequest(params);
    }
}
