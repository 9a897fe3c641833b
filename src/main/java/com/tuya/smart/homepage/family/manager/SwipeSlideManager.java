/*
 * Turns two signals into one enable flag for pull-to-refresh. One is the app bar's offset, heard
 * through its listener; the other is the list's top state, asked of a callback. Each offset change
 * and each scroll recomputes the flag and pushes it to OnSwipeRefreshEnable, even when it has not
 * changed. The caller must attach the listener from getOnScrollListener to the list, or the flag
 * changes only when the header moves.
 */
package com.tuya.smart.homepage.family.manager;

import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.RecyclerView;

/**
 * Allows pull-to-refresh only while the head of the device list is fully open and the room list
 * is at its top.
 */
public class SwipeSlideManager {

    public interface OnSwipeRefreshEnable {
        void onRefreshEnable(boolean enable);
    }

    public interface OnListStatusListener {
        boolean isListOnTop();
    }

    private final OnSwipeRefreshEnable refreshEnable;
    private final OnListStatusListener listStatusListener;
    /**
     * Starts true, as if the header were fully open, until the first offset report arrives.
     */
    private boolean headerOpen = true;

    public SwipeSlideManager(AppBarLayout header, OnSwipeRefreshEnable refreshEnable, OnListStatusListener listStatusListener) {
        this.refreshEnable = refreshEnable;
        this.listStatusListener = listStatusListener;
        header.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // An offset of 0 means the bar is fully expanded. Any negative offset, even one
                // pixel of collapse, counts as closed and turns refresh off.
                headerOpen = verticalOffset == 0;
                update();
            }
        });
    }

    private void update() {
        refreshEnable.onRefreshEnable(headerOpen && listStatusListener.isListOnTop());
    }

    /**
     * Each call makes a new listener object, but all of them feed the same update and the same
     * flag.
     */
    public RecyclerView.OnScrollListener getOnScrollListener() {
        return new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                update();
            }
        };
    }
}
