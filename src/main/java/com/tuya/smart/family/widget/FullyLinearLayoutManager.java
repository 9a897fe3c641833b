/*
 * Adapts LinearLayoutManager for a list nested inside a scrolling page.
 */
package com.tuya.smart.family.widget;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

/**
 * A vertical list inside a scrolling page: it does not scroll itself, the page does.
 */
public class FullyLinearLayoutManager extends LinearLayoutManager {

    public FullyLinearLayoutManager(Context context) {
        super(context);
    }

    /**
     * Returning false means RecyclerView neither scrolls nor consumes vertical drags, so its
     * parent receives them.
     */
    @Override
    public boolean canScrollVertically() {
        return false;
    }
}
