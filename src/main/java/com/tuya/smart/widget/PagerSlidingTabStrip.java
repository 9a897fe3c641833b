/*
 * Keeps one TextView per page in a horizontal LinearLayout inside the scroll view. setViewPager
 * stores the pager, listens for page changes and builds the tabs; notifyDataSetChanged rebuilds
 * them when the adapter changes, and updateTabStyles recolors them on every page selection. The
 * style setters only store flags: caps and width take effect at the next rebuild, bold at the next
 * restyle.
 */
package com.tuya.smart.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A row of tab titles over a pager, one per page title; tapping a title selects its page.
 */
public class PagerSlidingTabStrip extends HorizontalScrollView {
    private static final int SELECTED_COLOR = Color.BLACK;
    private static final int NORMAL_COLOR = Color.GRAY;

    /**
     * The scroll view's only child; its children are the tabs, in page order, so child i selects
     * page i.
     */
    private final LinearLayout tabsContainer;
    /**
     * Null until setViewPager; until then notifyDataSetChanged builds nothing.
     */
    private ViewPager pager;
    private boolean allCaps = true;
    private boolean allTabTextBold;
    /**
     * True sizes each tab to its text with WRAP_CONTENT and weight 0; false gives width 0 and
     * weight 1, so tabs share the width equally.
     */
    private boolean indicatorWidthFollowText;

    public PagerSlidingTabStrip(Context context) {
        this(context, null);
    }

    public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        tabsContainer = new LinearLayout(context);
        tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
        addView(tabsContainer);
    }

    public void setAllCaps(boolean allCaps) {
        this.allCaps = allCaps;
    }

    public void setTabIndicatorWidthFollowText(boolean follow) {
        this.indicatorWidthFollowText = follow;
    }

    public void setAllTabTextBold(boolean bold) {
        this.allTabTextBold = bold;
    }

    public void setViewPager(ViewPager pager) {
        this.pager = pager;
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updateTabStyles();
            }
        });
        notifyDataSetChanged();
    }

    /**
     * Rebuilds the titles from the pager's adapter.
     */
    public void notifyDataSetChanged() {
        tabsContainer.removeAllViews();
        // No pager or no adapter leaves the strip empty, since the old tabs are already gone.
        PagerAdapter adapter = pager == null ? null : pager.getAdapter();
        if (adapter == null) {
            return;
        }
        // 12 dp of side padding in pixels, e.g. 24 px at a density of 2.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12,
                getResources().getDisplayMetrics());
        for (int i = 0; i < adapter.getCount(); i++) {
            // Copied to a final so each click listener keeps its own index.
            final int position = i;
            TextView tab = new TextView(getContext());
            CharSequence title = adapter.getPageTitle(i);
            // A null page title gives an empty tab that still selects its page.
            tab.setText(title == null ? "" : title);
            tab.setAllCaps(allCaps);
            tab.setGravity(Gravity.CENTER);
            tab.setPadding(padding, 0, padding, 0);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    pager.setCurrentItem(position);
                }
            });
            tabsContainer.addView(tab, new LinearLayout.LayoutParams(
                    indicatorWidthFollowText ? LayoutParams.WRAP_CONTENT : 0, LayoutParams.MATCH_PARENT,
                    indicatorWidthFollowText ? 0 : 1));
        }
        updateTabStyles();
    }

    private void updateTabStyles() {
        for (int i = 0; i < tabsContainer.getChildCount(); i++) {
            TextView tab = (TextView) tabsContainer.getChildAt(i);
            // The selected tab is black and bold; the others are gray, bold only when
            // allTabTextBold is set.
            boolean selected = pager.getCurrentItem() == i;
            tab.setTextColor(selected ? SELECTED_COLOR : NORMAL_COLOR);
            tab.setTypeface(null, allTabTextBold || selected ? Typeface.BOLD : Typeface.NORMAL);
        }
    }
}
