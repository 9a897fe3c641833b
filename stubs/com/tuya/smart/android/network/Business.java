package com.tuya.smart.android.network;

import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.tuya.smart.android.network.http.BusinessResponse;

import java.util.ArrayList;

import standin.Cloud;

/**
 * Stand-in for the vendor SDK's cloud request base: sends the call to the cloud stand-in and
 * answers on the main thread, as the real network layer does.
 */
public class Business {

    public interface ResultListener<T> {
        void onFailure(BusinessResponse bizResponse, T bizResult, String apiName);

        void onSuccess(BusinessResponse bizResponse, T bizResult, String apiName);
    }

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private boolean destroyed;

    /** Drops the answers of the calls still under way. */
    public void onDestroy() {
        destroyed = true;
    }

    public void asyncRequest(ApiParams params) {
        asyncRequest(params, Object.class, null);
    }

    public void asyncRequest(ApiParams params, ResultListener listener) {
        asyncRequest(params, com.alibaba.fastjson.JSONObject.class, listener);
    }

    public <T> void asyncRequest(final ApiParams params, final Class<T> clazz, final ResultListener<T> listener) {
        final BusinessResponse response = Cloud.get().request(params);
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                if (listener == null || destroyed) {
                    return;
                }
                if (response.isSuccess()) {
                    T result = clazz == String.class ? clazz.cast(response.getResult())
                            : JSON.parseObject(response.getResult(), clazz);
                    listener.onSuccess(response, result, params.getApiName());
                } else {
                    listener.onFailure(response, null, params.getApiName());
                }
            }
        });
    }

    public <T> void asyncArrayList(final ApiParams params, final Class<T> clazz, final ResultListener<ArrayList<T>> listener) {
        final BusinessResponse response = Cloud.get().request(params);
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                if (listener == null || destroyed) {
                    return;
                }
                if (response.isSuccess()) {
                    listener.onSuccess(response, new ArrayList<>(JSON.parseArray(response.getResult(), clazz)), params.getApiName());
                } else {
                    listener.onFailure(response, null, params.getApiName());
                }
            }
        });
    }
}
