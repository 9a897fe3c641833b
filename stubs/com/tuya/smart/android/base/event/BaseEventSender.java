package com.tuya.smart.android.base.event;

import com.tuya.smart.sdk.TuyaSdk;

/**
 * Stand-in for the vendor SDK's base of event posters: posts on the SDK bus.
 */
public class BaseEventSender {

    protected static void send(Object event) {
        TuyaSdk.getEventBus().post(event);
    }
}
