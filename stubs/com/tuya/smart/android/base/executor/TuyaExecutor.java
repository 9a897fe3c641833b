package com.tuya.smart.android.base.executor;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Stand-in for the vendor SDK's background pool; when it is full the caller runs the work.
 */
public class TuyaExecutor {
    private static final TuyaExecutor instance = new TuyaExecutor();

    private final ExecutorService callerRuns = new ThreadPoolExecutor(1, 2, 30, TimeUnit.SECONDS,
            new LinkedBlockingQueue<Runnable>(8), new ThreadPoolExecutor.CallerRunsPolicy());

    public static TuyaExecutor getInstance() {
        return instance;
    }

    public void excutorCallerRunsPolicy(Runnable runnable) {
        callerRuns.execute(runnable);
    }

    public ExecutorService getExecutorService() {
        return callerRuns;
    }
}
