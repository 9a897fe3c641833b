package com.umeng.commonsdk;

import android.content.Context;

/**
 * Stand-in for Umeng's common set-up: keeps the app key the app started it with, which the push
 * stand-in needs before it registers.
 */
public class UMConfigure {
    public static final int DEVICE_TYPE_PHONE = 1;

    private static String appKey;

    /** The stand-in keeps no log. */
    public static void setLogEnabled(boolean enabled) {
    }

    /**
     * Only stores the key; Umeng's also uses the other arguments.
     */
    public static void init(Context context, String key, String channelName, int deviceType, String pushSecret) {
        appKey = key;
    }

    /** The app key given to init, or null before it. */
    public static String getAppKey() {
        return appKey;
    }
}
