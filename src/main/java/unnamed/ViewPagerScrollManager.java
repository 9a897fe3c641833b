/*
 * Answers the widget's scroll query from the pager's adapter: with no adapter, or a count of 0 or
 * 1, the pager cannot be dragged, and two or more pages allow it.
 */
package unnamed;

import android.support.v4.view.ViewPager;

import com.tuya.smart.widget.IScrollManager;

/**
 * Lets a pager be dragged only when it has more than one page.
 */
public class ViewPagerScrollManager implements IScrollManager {
    private final ViewPager viewPager;

    public ViewPagerScrollManager(ViewPager viewPager) {
        this.viewPager = viewPager;
    }

    @Override
    public boolean canScroll() {
        // The adapter is read on every call, so swapping the adapter or changing its count takes
        // effect at once.
        return viewPager.getAdapter() != null && viewPager.getAdapter().getCount() > 1;
    }
}
