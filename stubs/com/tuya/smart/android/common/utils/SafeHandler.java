package com.tuya.smart.android.common.utils;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Stand-in for the vendor SDK's main-thread handler that stops delivering once destroyed.
 */
public class SafeHandler extends Handler {

    private Handler.Callback callback;

    public SafeHandler(Handler.Callback callback) {
        super(Looper.getMainLooper());
        this.callback = callback;
    }

    @Override
    public void handleMessage(Message msg) {
        if (callback != null) {
            callback.handleMessage(msg);
        }
    }

    private static boolean debugMode;

    /** In debug mode a message's failure is not hidden (the stand-in never hides one). */
    public static void setDebugMode(boolean debug) {
        debugMode = debug;
    }

    public void destroy() {
        callback = null;
        removeCallbacksAndMessages(null);
    }
}
