/*
 * Adds an on/off flag on top of ScrollViewPager's scroll-manager check; both must allow a drag.
 */
package com.tuya.smart.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * A pager whose finger dragging can be switched off; pages then change only in code.
 */
public class NoScrollViewPager extends ScrollViewPager {
    /**
     * True by default, so drags work until setScrollEnabled(false).
     */
    private boolean scrollEnabled = true;

    public NoScrollViewPager(Context context) {
        super(context);
    }

    public NoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScrollEnabled(boolean scrollEnabled) {
        this.scrollEnabled = scrollEnabled;
    }

    @Override
    protected boolean canScroll() {
        // False from either the flag or the manager makes the pager ignore the touch; e.g. flag
        // false with no manager still blocks dragging.
        return scrollEnabled && super.canScroll();
    }
}
