package com.tuya.smart.android.device.event;

/**
 * Stand-in for the vendor SDK's subscriber type for devices added to or removed from the local list (greenrobot EventBus 2 style).
 */
public interface DeviceUpdateEvent {

    void onEventMainThread(DeviceUpdateEventModel model);
}
