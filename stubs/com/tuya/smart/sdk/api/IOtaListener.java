package com.tuya.smart.sdk.api;

/**
 * Stand-in for the vendor SDK's firmware upgrade listener; type tells which firmware.
 */
public interface IOtaListener {
    void onSuccess(int type);

    void onFailure(int type, String code, String error);

    void onProgress(int type, int progress);
}
