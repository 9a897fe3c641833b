package com.tuya.smart.sdk;

import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.tuya.smart.android.network.ApiParams;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.home.sdk.callback.ITuyaResultCallback;
import com.tuya.smart.sdk.api.ISubDevListener;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import standin.Cloud;

/**
 * Stand-in for the vendor SDK's gateway: its sub-devices from the cloud, and the listeners told
 * when the cloud adds one.
 */
public class TuyaGateway {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static final Map<String, List<ISubDevListener>> LISTENERS = new HashMap<>();

    private final String gwId;

    public TuyaGateway(String gwId) {
        this.gwId = gwId;
    }

    public void getSubDevList(final ITuyaResultCallback<List<DeviceBean>> callback) {
        ApiParams params = new ApiParams("tuya.m.device.sub.list", "1.0");
        params.setSessionRequire(true);
        params.putPostData("gwId", gwId);
        // The cloud request finishes on the calling thread before getSubDevList returns, and only
        // the callback waits for the main thread. The SDK instead returns at once and makes the
        // request in the background.
        final BusinessResponse response = Cloud.get().request(params);
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                if (response.isSuccess()) {
                    callback.onSuccess(JSON.parseArray(response.getResult(), DeviceBean.class));
                } else {
                    callback.onError(response.getErrorCode(), response.getErrorMsg());
                }
            }
        });
    }

    public void registerSubDevListener(ISubDevListener listener) {
        synchronized (LISTENERS) {
            List<ISubDevListener> list = LISTENERS.get(gwId);
            if (list == null) {
                list = new ArrayList<>();
                LISTENERS.put(gwId, list);
            }
            list.add(listener);
        }
    }

    public void unRegisterSubDevListener(ISubDevListener listener) {
        synchronized (LISTENERS) {
            List<ISubDevListener> list = LISTENERS.get(gwId);
            if (list != null) {
                list.remove(listener);
            }
        }
    }

    /** The cloud's push that a sub-device joined a gateway; told on the main thread. */
    public static void onSubDevAdded(final String gwId, final String devId) {
        // In this stub, onSubDevAdded is the only ISubDevListener method ever called. The SDK also
        // reports sub-device removals, data point updates and online changes through this
        // listener.
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                List<ISubDevListener> list;
                synchronized (LISTENERS) {
                    list = LISTENERS.containsKey(gwId) ? new ArrayList<>(LISTENERS.get(gwId)) : new ArrayList<ISubDevListener>();
                }
                for (ISubDevListener listener : list) {
                    listener.onSubDevAdded(devId);
                }
            }
        });
    }
}
