package com.tuya.smart.sdk.api;

/**
 * Stand-in for the vendor SDK's firmware upgrade of one Wi-Fi device.
 */
public interface ITuyaOta {
    void setOtaListener(IOtaListener listener);

    void getOtaInfo(IGetOtaInfoCallback callback);

    void startOta();

    void onDestroy();
}
