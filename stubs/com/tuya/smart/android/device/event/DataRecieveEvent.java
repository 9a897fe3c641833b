package com.tuya.smart.android.device.event;

/**
 * Stand-in for the vendor SDK's subscriber type for answers of a device to a data query (greenrobot EventBus 2 style).
 */
public interface DataRecieveEvent {

    void onEventMainThread(DataRecieveEventModel model);
}
