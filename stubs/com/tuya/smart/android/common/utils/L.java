package com.tuya.smart.android.common.utils;

import android.util.Log;

/**
 * Stand-in for the vendor SDK's log helper.
 */
public class L {

    public static void d(String tag, String msg) {
        if (logSwitcher) {
            Log.d(tag, String.valueOf(msg));
        }
    }

    public static void i(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    /** Kept in the local log; here the same as d. */
    public static void logInLocal(String tag, String msg) {
        d(tag, msg);
    }

    private static boolean logSwitcher = true;

    /** Turns debug logging on or off. */
    public static void setLogSwitcher(boolean on) {
        logSwitcher = on;
    }

    /** Sent to the vendor's log server; the stand-in keeps it in the local log. */
    public static void logToServer(String tag, String msg) {
        i(tag, msg);
    }
}
