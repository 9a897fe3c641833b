package com.tuya.smart.android.device.event;

/**
 * Stand-in for the vendor SDK's subscriber type for the device list changing (greenrobot EventBus 2 style).
 */
public interface DeviceListChangeEvent {

    void onEventMainThread(DeviceListChangeEventModel model);
}
