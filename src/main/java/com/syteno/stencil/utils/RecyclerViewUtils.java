/*
 * Applies two settings to a RecyclerView, no item animator and a fixed size, so row updates redraw
 * without change animations.
 */
package com.syteno.stencil.utils;

import android.support.v7.widget.RecyclerView;

public class RecyclerViewUtils {

    /** A list whose rows change in place: no change animation, fixed size. */
    public static void initRecycler(RecyclerView recyclerView) {
        recyclerView.setItemAnimator(null);
        recyclerView.setHasFixedSize(true);
    }
}
