package com.tuya.android.mist.flex.node.scroll;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * Stand-in for the template engine's scroll container, reporting its scroll offset.
 */
public class MistScrollView extends ScrollView {

    public interface onScrollListener {
        void onScrollChanged(int l, int t, int oldl, int oldt);
    }

    private onScrollListener listener;

    public MistScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnScrollListener(onScrollListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (listener != null) {
            listener.onScrollChanged(l, t, oldl, oldt);
        }
    }
}
