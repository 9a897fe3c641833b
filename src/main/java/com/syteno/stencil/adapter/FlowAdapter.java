/*
 * Defines the adapter a FlowLayout uses to get its items: getCount and getItem describe the data,
 * and getView builds one view per position. A subclass reports a tap through the protected
 * itemClickListener. Only one layout is held at a time, so a second setOnAdapterDataChanged call
 * replaces the first.
 */
package com.syteno.stencil.adapter;

import android.view.View;
import android.view.ViewGroup;

import com.syteno.stencil.widget.FlowLayout;

/**
 * Items of a FlowLayout: one view per item, a tap reported with the item.
 */
public abstract class FlowAdapter {

    public interface OnSceneItemClickListener {
        void onItemClick(View v, Object item);
    }

    /**
     * Protected so that views built in a subclass's getView can report taps through it; it is null
     * until setOnItemClickListener is called.
     */
    protected OnSceneItemClickListener itemClickListener;
    private FlowLayout layout;

    public abstract int getCount();

    public abstract Object getItem(int position);

    public abstract View getView(int position, ViewGroup parent);

    public void setOnItemClickListener(OnSceneItemClickListener listener) {
        itemClickListener = listener;
    }

    /**
     * The layout rebuilt when the data changes.
     */
    public void setOnAdapterDataChanged(FlowLayout layout) {
        this.layout = layout;
    }

    /**
     * Does nothing until setOnAdapterDataChanged has supplied a layout.
     */
    public void notifyDataSetChanged() {
        if (layout != null) {
            layout.reload();
        }
    }
}
