/*
 * Builds on the support SwipeRefreshLayout. It adapts its own listener type onto the parent's, and
 * a target view set by the caller decides whether a downward pull may begin.
 */
package com.syteno.stencil.widget.swipetoloadlayout;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.View;

/**
 * Pull-to-refresh around one target view; pulling can be switched off while the target cannot
 * take it.
 */
public class SwipeToLoadLayout extends SwipeRefreshLayout {
    private View targetView;

    public SwipeToLoadLayout(Context context) {
        super(context);
    }

    public SwipeToLoadLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnRefreshListener(final com.syteno.stencil.widget.swipetoloadlayout.OnRefreshListener listener) {
        // Wraps the caller's listener, and each call replaces the previous one on the parent.
        super.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                listener.onRefresh();
            }
        });
    }

    public void setTargetView(View targetView) {
        this.targetView = targetView;
    }

    public void setRefreshEnabled(boolean enabled) {
        // While disabled, no pull starts, whatever the target's scroll position.
        setEnabled(enabled);
    }

    /**
     * The pull starts only when the target is scrolled to its top.
     */
    @Override
    public boolean canChildScrollUp() {
        // canScrollVertically(-1) is true while content sits above the visible part, and that
        // blocks the pull. With no target set, the parent's own check of its child applies.
        return targetView != null ? targetView.canScrollVertically(-1) : super.canChildScrollUp();
    }
}
