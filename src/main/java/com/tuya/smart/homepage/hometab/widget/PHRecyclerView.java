/*
 * A list that caps its own measured height at half of the display's pixel height.
 */
package com.tuya.smart.homepage.hometab.widget;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * The list of a pop-up dialog; it never grows past half the screen height.
 */
public class PHRecyclerView extends RecyclerView {

    public PHRecyclerView(Context context) {
        super(context);
    }

    public PHRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        // Integer half of the display height; for example, 1920 px gives a cap of 960.
        int maxHeight = getResources().getDisplayMetrics().heightPixels / 2;
        // AT_MOST lets the list stay shorter than the cap when its rows need less. The height spec
        // from the parent is not used at all, only this cap.
        super.onMeasure(widthSpec, MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.AT_MOST));
    }
}
