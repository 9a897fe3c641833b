/*
 * Keeps a row of dot images in step with a pager. resetDot rebuilds one dot per page, and as the
 * pager's page listener the class records each selected page and repaints. resetDot must run again
 * whenever the page count changes, since dots are only made there.
 */
package com.tuya.smart.scene.house.widget;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.tuya.smart.scene.R;

/**
 * The dots under a pager, one per page; the dot of the page shown is lit.
 */
public class ViewPagerIndicator implements ViewPager.OnPageChangeListener {

    private final Activity mActivity;
    private final LinearLayout mDotLayout;
    /**
     * Index of the lit dot, kept within the current dot count by resetDot.
     */
    private int mSelected;

    public ViewPagerIndicator(Activity activity, LinearLayout dotLayout, int selected) {
        mActivity = activity;
        mDotLayout = dotLayout;
        mSelected = selected;
    }

    public void resetDot(int count) {
        mDotLayout.removeAllViews();
        for (int i = 0; i < count; i++) {
            ImageView dot = new ImageView(mActivity);
            // setPadding takes pixels, so the gap does not scale with screen density.
            dot.setPadding(4, 4, 4, 4);
            mDotLayout.addView(dot);
        }
        if (mSelected >= count) {
            // A selection past the end falls back to the first dot: selected 3 with 2 dots lights
            // dot 0, and with no dots nothing is lit.
            mSelected = 0;
        }
        showSelected();
    }

    private void showSelected() {
        for (int i = 0; i < mDotLayout.getChildCount(); i++) {
            ((ImageView) mDotLayout.getChildAt(i)).setImageResource(i == mSelected
                    ? R.drawable.scene_dot_selected : R.drawable.scene_dot_normal);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        mSelected = position;
        showSelected();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
