/*
 * Keeps one uploader per application context and starts an upload every time getInstance is
 * called, so fetching the instance also sends the log. The upload runs on a daemon thread, so it
 * doesn't block the caller or keep the process alive.
 */
package com.syteno.stencil.utils;

import android.content.Context;

import com.tuya.smart.android.common.log.LogUploadBuilder;

import java.io.File;

import unnamed.LogFileUploader;

/**
 * The app's log uploader, one per process, kept with the application context: each call sends,
 * in the background and in parts, what the app's log file (log/app.log in its files) holds.
 */
public class LogUpLoadUtils {
    private static LogUpLoadUtils instance;

    private final Context context;
    private final File logFile;
    private final LogFileUploader uploader;

    private LogUpLoadUtils(Context context) {
        this.context = context.getApplicationContext();
        logFile = new File(this.context.getFilesDir(), "log/app.log");
        uploader = new LogFileUploader(new LogUploadBuilder(this.context).setUploadFilePath(logFile.getPath()));
    }

    public static synchronized LogUpLoadUtils getInstance(Context context) {
        // Rebuilt when the caller's application context is a different object from the stored one;
        // otherwise the existing uploader is reused.
        if (instance == null || instance.context != context.getApplicationContext()) {
            instance = new LogUpLoadUtils(context);
        }
        instance.upload();
        return instance;
    }

    private void upload() {
        // With no file there is nothing to send, and no thread is started.
        if (!logFile.exists()) {
            return;
        }
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                uploader.startUpload();
            }
        }, "log-upload");
        thread.setDaemon(true);
        thread.start();
    }
}
