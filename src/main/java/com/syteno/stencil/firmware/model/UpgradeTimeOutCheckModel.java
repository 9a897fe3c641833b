/*
 * start arms a single delayed runnable on the model's handler. setProgressTime pushes its deadline
 * back each time progress arrives, and cancel or onDestroy remove it. If it fires, it clears the
 * watching flag and reports through resultError.
 */
package com.syteno.stencil.firmware.model;

import android.content.Context;

import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.model.BaseModel;

/**
 * Watches an upgrade's progress: when no progress comes for a minute it reports 16 (timed out).
 */
public class UpgradeTimeOutCheckModel extends BaseModel {
    public static final int WHAT_TIME_OUT = 16;
    private static final long TIME_OUT = 60 * 1000L;

    /**
     * True while the timeout runnable is posted; it lets start skip resetting a countdown that is
     * already running.
     */
    private boolean watching;
    private final Runnable timeOut = new Runnable() {
        @Override
        public void run() {
            watching = false;
            resultError(WHAT_TIME_OUT, "TIME_OUT", "The upgrade timed out");
        }
    };

    public UpgradeTimeOutCheckModel(Context context, SafeHandler handler) {
        super(context, handler);
    }

    /** Starts watching, unless it is already. */
    public void start() {
        if (!watching) {
            setProgressTime();
        }
    }

    /** Progress came now: the minute starts again. */
    public void setProgressTime() {
        watching = true;
        // Removing first keeps exactly one timeout pending. Progress at 50 s moves the deadline to
        // 110 s instead of adding a second one.
        mHandler.removeCallbacks(timeOut);
        mHandler.postDelayed(timeOut, TIME_OUT);
    }

    public void cancel() {
        watching = false;
        mHandler.removeCallbacks(timeOut);
    }

    @Override
    public void onDestroy() {
        cancel();
    }
}
