/*
 * Reads a local image file whole, Base64-encodes it and posts it with its name and byte count to
 * the "user.avatar.upload" API, marked as needing a signed-in session. The outcome goes back
 * through BaseModel's resultError or resultSuccess, and onDestroy hands teardown on to the
 * Business that sends the request.
 */
package com.syteno.stencil.global.model;

import android.content.Context;
import android.util.Base64;

import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.android.network.ApiParams;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

/**
 * Uploads a new profile picture of the signed-in user, the file's bytes: 20001 with the picture's
 * address, or 10000.
 */
public class AvatarUploadModel extends BaseModel {

    private final Business business = new Business();

    public AvatarUploadModel(Context context, SafeHandler handler) {
        super(context, handler);
    }

    public void upload(String fileName, File file) {
        // The array is sized from file.length(), and readFully must fill it exactly; a file
        // shorter than that length raises EOFException, an IOException, and takes the read-error
        // path.
        byte[] picture = new byte[(int) file.length()];
        try (DataInputStream in = new DataInputStream(new FileInputStream(file))) {
            in.readFully(picture);
        } catch (IOException e) {
            resultError(10000, "FILE_READ_ERROR", e.getMessage());
            // Returning here means no request is sent with a partly filled array.
            return;
        }
        ApiParams params = new ApiParams("user.avatar.upload", "1.0");
        params.setSessionRequire(true);
        params.putPostData("fileName", fileName);
        // The stated size is the file's length, which the in-memory cloud in FamilyApis compares
        // with the decoded picture's length, refusing the upload with FILE_EMPTY when they differ.
        params.putPostData("size", file.length());
        params.putPostData("picture", Base64.encodeToString(picture, Base64.NO_WRAP));
        business.asyncRequest(params, String.class, new Business.ResultListener<String>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, String bizResult, String apiName) {
                // Both failure paths report 10000; FILE_READ_ERROR tells a local read failure
                // apart from a code sent back by the cloud.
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
