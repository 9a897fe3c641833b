/*
 * Bridges a panel script's calls to one presenter: each @ReactMethod forwards to it, and
 * publishDps first turns the script's map into a JSON string.
 */
package com.tuya.smart.panel.reactnative;

import com.alibaba.fastjson.JSONObject;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.ReadableMapKeySetIterator;
import com.tuya.smart.sdk.api.IResultCallback;

import unnamed.BaseMeshPresenter;

/**
 * The native module a panel's JavaScript calls (TYRCTPanelManager): the device's data, publishing
 * data points, the more page and the timers, each handed to the panel's presenter.
 */
public class TYRCTPanelModule extends ReactContextBaseJavaModule {
    private final BaseMeshPresenter presenter;

    public TYRCTPanelModule(ReactApplicationContext context, BaseMeshPresenter presenter) {
        super(context);
        this.presenter = presenter;
    }

    @Override
    public String getName() {
        // The script reaches this module under this name, so changing it breaks every panel that
        // calls it.
        return "TYRCTPanelManager";
    }

    @ReactMethod
    public void getDevInfo(Callback callback) {
        // The callback gets the presenter's panel data as its single argument.
        callback.invoke(presenter.getPanelData());
    }

    @ReactMethod
    public void publishDps(ReadableMap dps, final Callback success, final Callback failure) {
        // The presenter's result picks the callback: failure gets the code and the message, and
        // success gets no arguments.
        presenter.publishDps(toJson(dps).toJSONString(), new IResultCallback() {
            @Override
            public void onError(String code, String error) {
                failure.invoke(code, error);
            }

            @Override
            public void onSuccess() {
                success.invoke();
            }
        });
    }

    @ReactMethod
    public void showDeviceMenu() {
        presenter.openMorePanel();
    }

    @ReactMethod
    public void gotoDpAlarm(String dps, String taskName, int repeat, int titleBgColorType) {
        presenter.openDpAlarmActivity(dps, taskName, repeat, titleBgColorType);
    }

    /**
     * Copies a map key by key, recursing into nested maps.
     */
    private static JSONObject toJson(ReadableMap map) {
        JSONObject json = new JSONObject();
        ReadableMapKeySetIterator keys = map.keySetIterator();
        while (keys.hasNextKey()) {
            String key = keys.nextKey();
            switch (map.getType(key)) {
                case Boolean:
                    json.put(key, map.getBoolean(key));
                    break;
                case Number:
                    double number = map.getDouble(key);
                    // Whole numbers become long so they serialize without a decimal point: 3.0 is
                    // stored as 3, while 2.5 stays a double.
                    json.put(key, number == Math.rint(number) ? (Object) (long) number : number);
                    break;
                case String:
                    json.put(key, map.getString(key));
                    break;
                case Map:
                    json.put(key, toJson(map.getMap(key)));
                    break;
                // Arrays and nulls fall through here and are stored as null under their key.
                default:
                    json.put(key, null);
                    break;
            }
        }
        return json;
    }
}
