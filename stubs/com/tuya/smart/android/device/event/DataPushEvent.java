package com.tuya.smart.android.device.event;

/**
 * Stand-in for the vendor SDK's subscriber type for messages pushed by the cloud about a device (greenrobot EventBus 2 style).
 */
public interface DataPushEvent {

    void onEventMainThread(DataPushEventModel model);
}
