/*
 * Adapts the room tab page to subclasses that supply the layout, pager and tab strip ids through
 * their own abstract methods; each base id override just forwards to one of them. The public
 * methods pass adapter binding, tab refresh and teardown on to the base class. The root view is
 * kept so callers can place it.
 */
package com.syteno.stencil.manager;

import android.app.Activity;
import android.view.View;

import com.tuya.smart.homepage.family.adapter.BaseRoomDevAdapter;

import unnamed.RoomTabPage;

/**
 * The room tab page under the names its subclasses use: the layout, pager and tab strip ids.
 */
public abstract class FamilyDeviceListManager extends RoomTabPage {
    protected View mContentView;

    public FamilyDeviceListManager(Activity activity) {
        super(activity);
        // rootView is read after super returns, so it holds whatever the base constructor left
        // there.
        mContentView = rootView;
    }

    protected abstract int getLayoutResId();

    protected abstract int getViewPagerResId();

    protected abstract int getPagerSlidingTabResId();

    @Override
    protected int getLayoutId() {
        return getLayoutResId();
    }

    @Override
    protected int getViewPagerId() {
        return getViewPagerResId();
    }

    @Override
    protected int getTabStripId() {
        return getPagerSlidingTabResId();
    }

    public View getContentView() {
        return mContentView;
    }

    /** Shows one page per room of the adapter, with a tab for each. */
    public void setRoomViewPagerAdapter(BaseRoomDevAdapter adapter) {
        bindAdapter(adapter);
    }

    /** The rooms changed: the tabs follow. */
    public void notifyRoomDataChanged() {
        notifyTabsChanged();
    }

    public void onDestroy() {
        clearPages();
    }
}
