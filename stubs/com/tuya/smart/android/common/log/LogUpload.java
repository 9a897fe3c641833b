package com.tuya.smart.android.common.log;

import java.util.concurrent.CountDownLatch;

/**
 * Stand-in for the vendor SDK's log upload helpers: a latch that also says whether the part
 * waited for was sent.
 */
public class LogUpload {

    public static class LogCountDownLatch extends CountDownLatch {
        private volatile boolean success;

        public LogCountDownLatch(int count) {
            super(count);
        }

        public boolean isSuccess() {
            return success;
        }

        public void setSuccess(boolean success) {
            this.success = success;
        }
    }
}
