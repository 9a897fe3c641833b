package com.tuya.smart.sdk;

import android.app.Application;

import de.greenrobot.event.EventBus;

/**
 * Stand-in for the vendor SDK's core: the application it was started with and its event bus,
 * which is the one bus that TuyaSmartSdk hands out too.
 */
public class TuyaSdk {

    private static Application application;

    /**
     * Only keeps the application, while the vendor SDK's own init also sets the SDK up for use.
     */
    public static void init(Application app) {
        application = app;
    }

    public static Application getApplication() {
        return application;
    }

    public static EventBus getEventBus() {
        return EventBus.getDefault();
    }
}
