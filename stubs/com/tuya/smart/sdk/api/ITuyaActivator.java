package com.tuya.smart.sdk.api;

/**
 * Stand-in for the vendor SDK's running device activation.
 */
public interface ITuyaActivator {
    void start();

    void stop();

    void onDestroy();
}
