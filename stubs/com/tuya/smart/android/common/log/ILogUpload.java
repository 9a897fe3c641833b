package com.tuya.smart.android.common.log;

/**
 * Stand-in for the vendor SDK's log uploader type.
 */
public interface ILogUpload {
    void startUpload();

    void cancelUpload();
}
