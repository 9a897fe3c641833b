/*
 * Base for tab pages that pair a ScrollViewPager with a PagerSlidingTabStrip. Subclasses give the
 * layout, pager and tab-strip ids. The constructor inflates the layout, attaches a
 * ViewPagerScrollManager to the pager and styles the tabs. Callers then bind an adapter, which
 * links the tabs to the pager and opens the first page.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.tuya.smart.homepage.family.adapter.BaseRoomDevAdapter;
import com.tuya.smart.widget.IScrollManager;
import com.tuya.smart.widget.PagerSlidingTabStrip;
import com.tuya.smart.widget.ScrollViewPager;

import java.lang.ref.WeakReference;

/**
 * tabpage基类, 封装和viewpager`slidingtabs和相关工具
 */

public abstract class RoomTabPage {
    protected View rootView;
    private WeakReference<Activity> activityRef;
    private ScrollViewPager viewPager;
    private PagerSlidingTabStrip tabStrip;
    private IScrollManager scrollManager;

    public RoomTabPage(Activity activity) {
        activityRef = new WeakReference<>(activity);
        LayoutInflater inflater = (LayoutInflater) activityRef.get().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The layout and ids come from abstract getters called inside this constructor, so
        // subclass overrides must not rely on their own fields, which are not yet set.
        rootView = inflater.inflate(getLayoutId(), null);
        viewPager = (ScrollViewPager) rootView.findViewById(getViewPagerId());
        scrollManager = new ViewPagerScrollManager(viewPager);
        viewPager.setIScrollManager(scrollManager);
        tabStrip = (PagerSlidingTabStrip) rootView.findViewById(getTabStripId());
        tabStrip.setAllCaps(false);
        tabStrip.setTabIndicatorWidthFollowText(true);
        tabStrip.setAllTabTextBold(true);
    }

    public View getRootView() {
        return rootView;
    }

    protected abstract int getLayoutId();

    protected abstract int getViewPagerId();

    protected abstract int getTabStripId();

    public void bindAdapter(BaseRoomDevAdapter adapter) {
        viewPager.setAdapter(adapter);
        // The tab strip reads its tabs from the pager's adapter, so it is linked only after
        // setAdapter.
        tabStrip.setViewPager(viewPager);
        selectFirstPage();
    }

    public void clearPages() {
        viewPager.removeAllViews();
    }

    public void notifyTabsChanged() {
        // Call after the adapter's page titles change, so the strip rebuilds its tabs.
        tabStrip.notifyDataSetChanged();
    }

    public int getCurrentPage() {
        return viewPager.getCurrentItem();
    }

    public void selectFirstPage() {
        viewPager.setCurrentItem(0);
    }
}
