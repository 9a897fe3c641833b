package com.tuya.android.mist.util;

import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the template engine's main-thread helper: runs the work later on the main thread.
 */
public class UiThreadUtil {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static void runOnUiThread(Runnable runnable) {
        MAIN.post(runnable);
    }
}
