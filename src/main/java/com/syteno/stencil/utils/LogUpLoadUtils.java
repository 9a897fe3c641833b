package com.syteno.stencil.utils;

import android.content.Context;

/**
 * The app's log uploader, one per process, kept with the application context.
 */
public class LogUpLoadUtils {
    private static LogUpLoadUtils instance;

    private final Context context;

    private LogUpLoadUtils(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized LogUpLoadUtils getInstance(Context context) {
        if (instance == null) {
            instance = new LogUpLoadUtils(context);
        }
        return instance;
    }
}
