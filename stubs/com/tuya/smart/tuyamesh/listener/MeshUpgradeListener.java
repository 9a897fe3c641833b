package com.tuya.smart.tuyamesh.listener;

/**
 * Stand-in for the vendor mesh library's firmware upgrade listener.
 */
public interface MeshUpgradeListener {
    void onUpgrade(int percent);

    void onSuccess();

    void onFail(String errorCode, String errorMsg);
}
