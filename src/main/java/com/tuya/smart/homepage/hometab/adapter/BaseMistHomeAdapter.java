/*
 * Pager adapter whose pages are a fixed list of fragments, filled once by the subclass from the
 * constructor. getItem and getCount read straight from that list, and activity results go to every
 * fragment. The tab info list and a route helper are kept here for subclasses to use.
 */
package com.tuya.smart.homepage.hometab.adapter;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.tuya.smart.homepage.hometab.bean.TabInfoBean;

import java.util.ArrayList;
import java.util.List;

import unnamed.AppRouteBusiness;

/**
 * Pager adapter of the home tabs: subclasses fill the fragments, one per tab, when it is built.
 */
public abstract class BaseMistHomeAdapter extends FragmentPagerAdapter {
    protected List<Fragment> mFragments = new ArrayList<>();
    protected List<TabInfoBean> mTabInfoBeanList = new ArrayList<>();
    protected AppRouteBusiness mHomeActionBusiness = new AppRouteBusiness();

    public BaseMistHomeAdapter(FragmentManager fm) {
        super(fm);
        // addFragments runs inside this constructor, before any subclass field initializer or
        // constructor body. It may use the fields declared here, but it must not rely on subclass
        // fields.
        addFragments(mFragments);
    }

    protected abstract void addFragments(List<Fragment> fragments);

    public abstract void onBackPressed();

    public List<TabInfoBean> getTabInfoBeanList() {
        return mTabInfoBeanList;
    }

    @Override
    public Fragment getItem(int position) {
        // position must be below getCount; an index outside the list makes ArrayList.get throw.
        return mFragments.get(position);
    }

    @Override
    public int getCount() {
        return mFragments.size();
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every fragment receives every result, whatever its request code, so each fragment must
        // ignore codes it did not issue.
        for (Fragment fragment : mFragments) {
            fragment.onActivityResult(requestCode, resultCode, data);
        }
    }
}
