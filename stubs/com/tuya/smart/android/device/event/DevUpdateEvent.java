package com.tuya.smart.android.device.event;

/**
 * Stand-in for the vendor SDK's subscriber type for a device's online state or info changing (greenrobot EventBus 2 style).
 */
public interface DevUpdateEvent {

    void onEventMainThread(DevUpdateEventModel model);
}
