/*
 * A ViewGroup that builds its children from a FlowAdapter and wraps them into rows. onMeasure and
 * onLayout walk the children with the same running x, y and row height, so the measured height
 * matches the positions laid out. No margins are applied, and each child takes its natural size.
 */
package com.syteno.stencil.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.syteno.stencil.adapter.FlowAdapter;

/**
 * Lays its adapter's views out left to right, starting a new line when the next does not fit.
 */
public class FlowLayout extends ViewGroup {
    private FlowAdapter adapter;

    public FlowLayout(Context context) {
        super(context);
    }

    public FlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdapter(FlowAdapter adapter) {
        this.adapter = adapter;
        // Setting an adapter, even null, throws away the old children at once.
        reload();
    }

    /**
     * Builds the views again from the adapter.
     */
    public void reload() {
        // Every child is removed first, so a null adapter leaves the layout empty.
        removeAllViews();
        if (adapter == null) {
            return;
        }
        // Adds one child per adapter position, and that order is the flow order.
        for (int i = 0; i < adapter.getCount(); i++) {
            addView(adapter.getView(i, this));
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int maxWidth = MeasureSpec.getSize(widthMeasureSpec);
        int x = 0;
        int y = 0;
        int lineHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // UNSPECIFIED in both directions lets a child take its own size, so a child wider than
            // maxWidth is not shrunk.
            child.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            // x > 0 keeps the first child of a row on that row even if it alone is too wide. With
            // maxWidth 300 and widths 120, 120, 120, x goes to 120 and then 240; 240+120 > 300, so
            // the third child starts the second row.
            if (x > 0 && x + child.getMeasuredWidth() > maxWidth) {
                x = 0;
                y += lineHeight;
                lineHeight = 0;
            }
            x += child.getMeasuredWidth();
            lineHeight = Math.max(lineHeight, child.getMeasuredHeight());
        }
        // The height is the rows above plus the last row's height, so with no children it measures
        // 0 before resolveSize applies the spec.
        setMeasuredDimension(resolveSize(maxWidth, widthMeasureSpec), resolveSize(y + lineHeight, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // The laid-out width stands in for maxWidth here. If it differed from the width used in
        // onMeasure, the rows would break in other places than the measured height allowed for.
        int maxWidth = r - l;
        int x = 0;
        int y = 0;
        int lineHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (x > 0 && x + child.getMeasuredWidth() > maxWidth) {
                x = 0;
                y += lineHeight;
                lineHeight = 0;
            }
            child.layout(x, y, x + child.getMeasuredWidth(), y + child.getMeasuredHeight());
            x += child.getMeasuredWidth();
            lineHeight = Math.max(lineHeight, child.getMeasuredHeight());
        }
    }
}
