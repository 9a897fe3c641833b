/*
 * Calls the presenter makes on the home screen. It can ask whether a tab index can be selected,
 * turn a tab on (with or without animation) or off, read the tab list, and show or hide the red
 * dot.
 */
package com.tuya.smart.homepage.hometab.view;

import com.tuya.smart.homepage.hometab.bean.TabInfoBean;

import java.util.List;

/**
 * The home screen as its presenter sees it: tabs that can be selected, and the red dot.
 */
public interface IHomeView {

    boolean isTabIndexAvailable(int tabIndex);

    void onItem(int index, boolean hasAnim);

    void offItem(int index);

    List<TabInfoBean> getTabInfoBeanList();

    void setVisibilityOfRedDot(boolean isShow);
}
