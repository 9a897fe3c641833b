/*
 * Calls through which the presenter drives the device list tab. They cover the family name, the
 * scene strip, the background tip, the room and device data, the loading state, and network tips
 * and toasts given by resource id.
 */
package com.tuya.smart.homepage.family.view;

import com.syteno.stencil.bean.RoomUIBean;
import com.tuya.smart.homepage.family.bean.HomeItemUIBean;

import java.util.List;

/**
 * The device list tab as its presenter sees it.
 */
public interface IFamilyHomeListFragmentView {

    void setFamilyName(String name);

    void clearUICache();

    void updateSceneView();

    void sceneLoadFinish();

    void showBackGroundTip();

    void hideBackGroundTip();

    void updateData(List<RoomUIBean> beans, List<HomeItemUIBean> devs);

    void loadStart();

    void loadFinish(boolean isMeshScan);

    void showNetWorkTipView(int tipRes);

    void hideNetWorkTipView();

    void showToast(int resId);
}
