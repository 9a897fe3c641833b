package com.tuya.smart.sdk.api;

import com.tuya.smart.android.device.api.IPropertyCallback;
import com.tuya.smart.sdk.enums.TYDevicePublishModeEnum;

import java.util.Map;

/**
 * Stand-in for the vendor SDK's handle on one device.
 */
public interface ITuyaDevice {

    void registerDevListener(IDevListener listener);

    void unRegisterDevListener();

    void publishDps(String dps, IResultCallback callback);

    void publishDps(String dps, TYDevicePublishModeEnum mode, IResultCallback callback);

    void getDp(String dpId, IResultCallback callback);

    void queryData(String data, IResultCallback callback);

    void renameDevice(String name, IResultCallback callback);

    void removeDevice(IResultCallback callback);

    void resetFactory(IResultCallback callback);

    void getDeviceProperty(IPropertyCallback<Map> callback);

    void saveDeviceProperty(String key, String value, IResultCallback callback);

    void onDestroy();
}
