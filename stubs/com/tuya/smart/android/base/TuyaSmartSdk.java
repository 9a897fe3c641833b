package com.tuya.smart.android.base;

import com.tuya.smart.sdk.TuyaSdk;

import de.greenrobot.event.EventBus;

/**
 * Stand-in for the vendor SDK's base entry point; its bus is TuyaSdk's.
 */
public class TuyaSmartSdk {

    public static EventBus getEventBus() {
        return TuyaSdk.getEventBus();
    }
}
