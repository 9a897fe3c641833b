/*
 * Posts the file name and byte size to the session-bound user.avatar.upload API through one
 * Business instance, then reports through BaseModel's resultSuccess or resultError. onDestroy
 * tears that Business down.
 */
package com.syteno.stencil.global.model;

import android.content.Context;

import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.android.network.ApiParams;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;

import java.io.File;

/**
 * Uploads a new profile picture of the signed-in user: 20001 with the picture's address, or 10000.
 */
public class AvatarUploadModel extends BaseModel {

    private final Business business = new Business();

    public AvatarUploadModel(Context context, SafeHandler handler) {
        super(context, handler);
    }

    public void upload(String fileName, File file) {
        ApiParams params = new ApiParams("user.avatar.upload", "1.0");
        params.setSessionRequire(true);
        params.putPostData("fileName", fileName);
        // file.length() returns 0 for a missing file, so a bad path still sends a request with
        // size 0.
        params.putPostData("size", file.length());
        business.asyncRequest(params, String.class, new Business.ResultListener<String>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, String bizResult, String apiName) {
                resultError(10000, bizResponse.getErrorCode(), bizResponse.getErrorMsg());
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, String headPic, String apiName) {
                resultSuccess(20001, headPic);
            }
        });
    }

    @Override
    public void onDestroy() {
        business.onDestroy();
    }
}
