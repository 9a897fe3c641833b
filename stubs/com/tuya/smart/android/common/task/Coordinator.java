package com.tuya.smart.android.common.task;

import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the vendor SDK's task scheduler: tasks run later, one at a time, on the main
 * thread.
 */
public class Coordinator {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    /** A task with a name for the logs. */
    public abstract static class TaggedRunnable implements Runnable {
        private final String tag;

        public TaggedRunnable(String tag) {
            this.tag = tag;
        }

        @Override
        public String toString() {
            return tag;
        }
    }

    public static void runTask(TaggedRunnable task) {
        MAIN.post(task);
    }

    public static void postTask(TaggedRunnable task) {
        MAIN.post(task);
    }
}
