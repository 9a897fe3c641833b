package com.tuya.smart.android.device.event;

/**
 * Stand-in for the vendor SDK's subscriber type for data points reported by a device (greenrobot EventBus 2 style).
 */
public interface DpUpdateEvent {

    void onEventMainThread(DpUpdateEventModel model);
}
