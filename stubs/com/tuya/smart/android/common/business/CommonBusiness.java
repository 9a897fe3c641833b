package com.tuya.smart.android.common.business;

import com.tuya.smart.android.network.ApiParams;
import com.tuya.smart.android.network.Business;

/**
 * Stand-in for the vendor SDK's common cloud calls: sending a part of the app's log.
 */
public class CommonBusiness extends Business {

    /** Sends log text, as plain text or as an object; the answer comes on the main thread. */
    public void uploadLog(String content, boolean asObject, ResultListener<Boolean> listener) {
        ApiParams params = new ApiParams("tuya.m.app.log.upload", "1.0");
        params.putPostData("content", content);
        params.putPostData("type", asObject ? "object" : "text");
        asyncRequest(params, Boolean.class, listener);
    }
}
