/*
 * Helpers that show or hide a view and ignore a null one, plus a click wrapper that passes a tap
 * on only if REPEAT_INTERVAL milliseconds have gone by since the last tap it passed; setViewGone
 * does the same as hide.
 */
package com.syteno.stencil.utils;

import android.view.View;

/**
 * Shows and hides views, and keeps a view from taking a second tap while the first is handled.
 */
public final class ViewUtil {
    /**
     * Milliseconds that must pass after the last accepted tap before another tap is accepted.
     */
    private static final long REPEAT_INTERVAL = 500;

    public static void show(View view) {
        if (view != null) {
            view.setVisibility(View.VISIBLE);
        }
    }

    public static void hide(View view) {
        if (view != null) {
            view.setVisibility(View.GONE);
        }
    }

    public static void setViewGone(View view) {
        hide(view);
    }

    /**
     * Taps within half a second of the last one taken are dropped.
     */
    public static void preventRepeatedClick(View view, final View.OnClickListener listener) {
        view.setOnClickListener(new View.OnClickListener() {
            private long lastClick;

            @Override
            public void onClick(View v) {
                long now = System.currentTimeMillis();
                // lastClick starts at 0, so the first tap always passes; taps at 1000, 1300 and
                // 1600 ms pass, drop and pass, since 300 is under the interval and 600 is not.
                if (now - lastClick >= REPEAT_INTERVAL) {
                    lastClick = now;
                    listener.onClick(v);
                }
            }
        });
    }
}
