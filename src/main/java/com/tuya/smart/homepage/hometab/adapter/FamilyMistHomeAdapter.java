/*
 * Builds the fragment list for a tabbed home screen. It reads tab definitions from the
 * "model.json" tab config and falls back to three built-in provider and action pairs when none are
 * loaded. It then asks the inherited action business object for one fragment per tab. Back presses
 * go only to the device-list fragments among the held fragments.
 */
package com.tuya.smart.homepage.hometab.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.tuya.smart.homepage.family.fragment.FamilyMistDeviceListFragment;
import com.tuya.smart.homepage.hometab.bean.TabInfoBean;
import com.syteno.stencil.app.StencilApp;

import java.util.ArrayList;
import java.util.List;

import unnamed.TabConfigLoader;

public class FamilyMistHomeAdapter extends BaseMistHomeAdapter {
    public FamilyMistHomeAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    protected void addFragments(List<Fragment> fragments) {
        // The tab list is rebuilt on every call, and fragments are appended in the same order as
        // the tab entries.
        mTabInfoBeanList = new ArrayList<>();
        List<TabInfoBean> tabInfoBeans = TabConfigLoader.getInstance().getTabs(StencilApp.context, "model.json");
        if (tabInfoBeans != null) {
            mTabInfoBeanList.addAll(tabInfoBeans);
        }
        // This fallback runs when the config returns null or an empty list. providers[i] pairs
        // with actions[i], which gives tabs 0, 1 and 2.
        if (mTabInfoBeanList.isEmpty()) {
            String[] providers = new String[]{"HomeProvider", "SceneProvider", "PersonalProvider"};
            String[] actions = new String[]{"newHomePageListFragmentInstance", "newHouseSceneFragment", "newPersonalFragmentIntance"};
            for (int i = 0; i < providers.length; i++) {
                TabInfoBean bean = new TabInfoBean();
                bean.setIndex(i);
                bean.setProvider(providers[i]);
                bean.setAction(actions[i]);
                mTabInfoBeanList.add(bean);
            }
        }

        for (TabInfoBean bean : mTabInfoBeanList) {
            fragments.add(mHomeActionBusiness.getFragment(bean.getProvider(), bean.getAction()));
        }
    }

    @Override
    public void onBackPressed() {
        // Only FamilyMistDeviceListFragment instances receive the back press. Every other held
        // fragment ignores it.
        for (Fragment fragment : mFragments) {
            if (fragment instanceof FamilyMistDeviceListFragment) {
                ((FamilyMistDeviceListFragment) fragment).onBackPressed();
            }
        }
    }
}
