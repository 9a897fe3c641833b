package com.umeng.commonsdk;

import android.content.Context;

/**
 * Stand-in for Umeng's common set-up: keeps the app key, channel and push secret the app started
 * it with, which the push stand-in needs before it registers.
 */
public class UMConfigure {
    public static final int DEVICE_TYPE_PHONE = 1;

    private static String appKey;
    private static String channel;
    private static boolean logEnabled;

    public static void setLogEnabled(boolean enabled) {
        logEnabled = enabled;
    }

    public static void init(Context context, String key, String channelName, int deviceType, String pushSecret) {
        appKey = key;
        channel = channelName;
    }

    /** The app key given to init, or null before it. */
    public static String getAppKey() {
        return appKey;
    }

    public static String getChannel() {
        return channel;
    }
}
