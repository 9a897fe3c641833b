package com.tuya.smart.android.device.event;

/**
 * Stand-in for the vendor SDK's subscriber type for group membership changes (greenrobot EventBus 2 style).
 */
public interface GroupDeviceUpdateEvent {

    void onEventMainThread(GroupDevicesUpdateModel model);
}
