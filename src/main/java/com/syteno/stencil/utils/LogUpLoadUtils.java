package com.syteno.stencil.utils;

import android.content.Context;

/**
 * The app's log uploader, one per process.
 */
public class LogUpLoadUtils {
    private static LogUpLoadUtils instance;

    private LogUpLoadUtils() {
    }

    public static synchronized LogUpLoadUtils getInstance(Context context) {
        if (instance == null) {
            instance = new LogUpLoadUtils();
        }
        return instance;
    }
}
