package com.tuya.smart.android.base.event;

/**
 * Stand-in for the vendor SDK's listener on the phone's network.
 */
public interface NetWorkStatusEvent {
    void onEvent(NetWorkStatusEventModel model);
}
