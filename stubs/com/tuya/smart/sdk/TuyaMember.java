package com.tuya.smart.sdk;

import android.content.Context;

import com.tuya.smart.android.network.ApiParams;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.sdk.api.share.IAddMemberCallback;
import com.tuya.smart.sdk.api.share.ITuyaMember;

/**
 * Stand-in for the vendor SDK's manager of the people a user shares devices with: adding one
 * makes a share relation with no device yet.
 */
public class TuyaMember implements ITuyaMember {

    private final Business business = new Business();

    public TuyaMember(Context context) {
    }

    /** relation is how the user calls the person; the stand-in keeps the name only. */
    @Override
    public void addMember(String countryCode, String account, String name, String relation, final IAddMemberCallback callback) {
        ApiParams params = new ApiParams("tuya.m.sharing.member.add", "1.0");
        params.setSessionRequire(true);
        params.putPostData("countryCode", countryCode);
        params.putPostData("account", account);
        params.putPostData("name", name);
        business.asyncRequest(params, Long.class, new Business.ResultListener<Long>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, Long bizResult, String apiName) {
                if (callback != null) {
                    callback.onError(bizResponse.getErrorCode(), bizResponse.getErrorMsg());
                }
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, Long bizResult, String apiName) {
                if (callback != null) {
                    callback.onSuccess(bizResult);
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        business.onDestroy();
    }
}
