package com.tuya.smart.android.common.log;

import android.content.Context;

/**
 * Stand-in for the vendor SDK's log upload settings: which file, how many lines at once, how many
 * tries for each part, Wi-Fi only or not, and whether parts go up as objects.
 */
public class LogUploadBuilder {
    private final Context context;
    private String uploadFilePath;
    private final int numLineUploadOnce = 100;
    private int tryTimeUpload = 3;
    private final boolean onlyWifiUpload = false;
    private final boolean uploadObject = false;

    public LogUploadBuilder(Context context) {
        this.context = context;
    }

    public LogUploadBuilder setUploadFilePath(String uploadFilePath) {
        this.uploadFilePath = uploadFilePath;
        return this;
    }

    public LogUploadBuilder setTryTimeUpload(int tryTimeUpload) {
        this.tryTimeUpload = tryTimeUpload;
        return this;
    }

    public Context getContext() {
        return context;
    }

    public String getUploadFilePath() {
        return uploadFilePath;
    }

    public int getNumLineUploadOnce() {
        return numLineUploadOnce;
    }

    public int getTryTimeUpload() {
        return tryTimeUpload;
    }

    public boolean getOnlyWifiUpload() {
        return onlyWifiUpload;
    }

    public boolean isUploadObject() {
        return uploadObject;
    }
}
