/*
 * Requests tuya.m.i18n.get for a product and writes the returned text as UTF-8 to a file whose
 * name is built from the product id and the i18n time. It then tells the optional listener;
 * onDestroy drops the listener, so later callbacks report to nobody.
 */
package com.syteno.stencil.global.model;

import com.syteno.stencil.utils.TYRCTFileUtil;
import com.tuya.smart.android.network.ApiParams;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Fetches a product's language package and keeps it on the phone.
 */
public class I18nUpdateModel {

    public interface I18nUpdateListener {
        void onSuccess();

        void onFailure(String code, String errorMsg);
    }

    private final Business business = new Business();
    /**
     * Optional. Every callback checks it for null, so it may be left unset or be cleared by
     * onDestroy.
     */
    private I18nUpdateListener listener;

    public void setListener(I18nUpdateListener listener) {
        this.listener = listener;
    }

    public void updateI18nFromServer(final String productId, final long i18nTime) {
        ApiParams params = new ApiParams("tuya.m.i18n.get", "1.0");
        params.putPostData("productId", productId);
        business.asyncRequest(params, String.class, new Business.ResultListener<String>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, String bizResult, String apiName) {
                if (listener != null) {
                    listener.onFailure(bizResponse.getErrorCode(), bizResponse.getErrorMsg());
                }
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, String bizResult, String apiName) {
                File file = new File(TYRCTFileUtil.getI18nFileName(productId, i18nTime));
                // Creates any missing folders first. The result of mkdirs is not checked, so a
                // failure shows up as an IOException when the stream opens.
                file.getParentFile().mkdirs();
                // try-with-resources closes the stream on success and on error; an existing file
                // at that path is overwritten.
                try (OutputStream out = new FileOutputStream(file)) {
                    out.write(bizResult.getBytes("UTF-8"));
                } catch (IOException e) {
                    if (listener != null) {
                        // A write error reports the local code 1002 with the exception's message,
                        // and the return stops onSuccess from also firing.
                        listener.onFailure("1002", e.getMessage());
                    }
                    return;
                }
                if (listener != null) {
                    listener.onSuccess();
                }
            }
        });
    }

    public void onDestroy() {
        listener = null;
        business.onDestroy();
    }
}
