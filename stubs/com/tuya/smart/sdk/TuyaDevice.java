package com.tuya.smart.sdk;

import com.tuya.smart.android.device.TuyaSmartDevice;
import com.tuya.smart.android.device.api.IPropertyCallback;
import com.tuya.smart.android.device.event.DevUpdateEventModel;
import com.tuya.smart.android.device.event.DeviceUpdateEventModel;
import com.tuya.smart.android.device.event.DpUpdateEventModel;
import com.tuya.smart.android.network.ApiParams;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.home.interior.cache.TuyaHomeRelationCacheManager;
import com.tuya.smart.sdk.api.IDevListener;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.api.ITuyaDevice;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.enums.TYDevicePublishModeEnum;
import com.tuya.smart.security.device.bean.DeviceRespBean;

import java.util.Map;

/**
 * Stand-in for the vendor SDK's handle on one device: commands go to the device through the
 * cloud stand-in; what the device reports reaches the listener from the SDK bus.
 */
public class TuyaDevice implements ITuyaDevice {

    private final String devId;
    private final Business business = new Business();
    private IDevListener listener;

    public TuyaDevice(String devId) {
        this.devId = devId;
    }

    @Override
    public void registerDevListener(IDevListener listener) {
        this.listener = listener;
        if (!TuyaSdk.getEventBus().isRegistered(this)) {
            TuyaSdk.getEventBus().register(this);
        }
    }

    @Override
    public void unRegisterDevListener() {
        listener = null;
        if (TuyaSdk.getEventBus().isRegistered(this)) {
            TuyaSdk.getEventBus().unregister(this);
        }
    }

    public void onEventMainThread(DpUpdateEventModel event) {
        if (listener != null && devId.equals(event.getDevId())) {
            listener.onDpUpdate(devId, event.getDp());
        }
    }

    public void onEventMainThread(DevUpdateEventModel event) {
        DeviceBean device = TuyaSmartDevice.getInstance().getDev(devId);
        if (listener != null && device != null && devId.equals(event.getDevId())) {
            listener.onStatusChanged(devId, device.getIsOnline());
            listener.onDevInfoUpdate(devId);
        }
    }

    public void onEventMainThread(DeviceUpdateEventModel event) {
        if (listener != null && event.getMode() == DeviceUpdateEventModel.REMOVE
                && TuyaSmartDevice.getInstance().getDev(devId) == null) {
            listener.onRemoved(devId);
        }
    }

    private ApiParams api(String name) {
        ApiParams params = new ApiParams(name, "1.0");
        params.setSessionRequire(true);
        params.putPostData("devId", devId);
        return params;
    }

    private void request(ApiParams params, final IResultCallback callback, final Runnable onSuccess) {
        business.asyncRequest(params, Boolean.class, new Business.ResultListener<Boolean>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, Boolean bizResult, String apiName) {
                if (callback != null) {
                    callback.onError(bizResponse.getErrorCode(), bizResponse.getErrorMsg());
                }
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, Boolean bizResult, String apiName) {
                if (onSuccess != null) {
                    onSuccess.run();
                }
                if (callback != null) {
                    callback.onSuccess();
                }
            }
        });
    }

    /** Sends data points (JSON object of dp id to value); the device reports them back when applied. */
    @Override
    public void publishDps(String dps, IResultCallback callback) {
        ApiParams params = api("tuya.m.device.dp.publish");
        params.putPostData("dps", dps);
        request(params, callback, null);
    }

    /** The stand-in has one channel, the cloud's, whatever the mode. */
    @Override
    public void publishDps(String dps, TYDevicePublishModeEnum mode, IResultCallback callback) {
        // The mode argument is dropped and every send goes through the one request path, whereas
        // the vendor SDK picks the local network, the cloud or an automatic choice by this mode.
        publishDps(dps, callback);
    }

    /** Asks the device to report a data point (all of them for an empty id). */
    @Override
    public void getDp(String dpId, IResultCallback callback) {
        ApiParams params = api("tuya.m.device.dp.get");
        params.putPostData("dpId", dpId);
        request(params, callback, null);
    }

    /** Sends a query; the device's answer comes as a DataRecieveEventModel. */
    @Override
    public void queryData(String data, IResultCallback callback) {
        ApiParams params = api("tuya.m.device.data.query");
        params.putPostData("data", data);
        request(params, callback, null);
    }

    @Override
    public void renameDevice(final String name, IResultCallback callback) {
        ApiParams params = api("tuya.m.device.rename");
        params.putPostData("name", name);
        request(params, callback, new Runnable() {
            @Override
            public void run() {
                DeviceRespBean device = TuyaSmartDevice.getInstance().getDevRespBean(devId);
                if (device != null) {
                    device.setName(name);
                }
            }
        });
    }

    private final Runnable dropFromCache = new Runnable() {
        @Override
        public void run() {
            TuyaHomeRelationCacheManager.c().a(devId);
        }
    };

    @Override
    public void removeDevice(IResultCallback callback) {
        request(api("tuya.m.device.remove"), callback, dropFromCache);
    }

    @Override
    public void resetFactory(IResultCallback callback) {
        request(api("tuya.m.device.reset"), callback, dropFromCache);
    }

    @Override
    public void getDeviceProperty(final IPropertyCallback<Map> callback) {
        business.asyncRequest(api("tuya.m.device.property.get"), Map.class, new Business.ResultListener<Map>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, Map bizResult, String apiName) {
                if (callback != null) {
                    callback.onError(bizResponse.getErrorCode(), bizResponse.getErrorMsg());
                }
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, Map bizResult, String apiName) {
                if (callback != null) {
                    callback.onSuccess(bizResult);
                }
            }
        });
    }

    @Override
    public void saveDeviceProperty(String key, String value, IResultCallback callback) {
        ApiParams params = api("tuya.m.device.property.save");
        params.putPostData("key", key);
        params.putPostData("value", value);
        request(params, callback, null);
    }

    @Override
    public void onDestroy() {
        unRegisterDevListener();
        business.onDestroy();
    }
}
