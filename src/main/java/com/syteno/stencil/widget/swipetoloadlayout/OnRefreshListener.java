/*
 * A callback of its own, so callers don't handle SwipeRefreshLayout's listener type.
 */
package com.syteno.stencil.widget.swipetoloadlayout;

/**
 * Told when the user pulls a SwipeToLoadLayout down to refresh.
 */
public interface OnRefreshListener {
    void onRefresh();
}
