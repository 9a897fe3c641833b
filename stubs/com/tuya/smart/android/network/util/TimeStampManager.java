package com.tuya.smart.android.network.util;

/**
 * Stand-in for the vendor SDK's clock kept in step with the cloud's: here the phone's, in seconds.
 */
public class TimeStampManager {

    private static final TimeStampManager instance = new TimeStampManager();

    public static TimeStampManager instance() {
        return instance;
    }

    public long getCurrentTimeStamp() {
        return System.currentTimeMillis() / 1000;
    }
}
