/*
 * updateData shows the scenes and removeSuc reports a finished deletion, while the two showToast
 * overloads take a resource id or text.
 */
package com.tuya.smart.scene.house.view;

import com.tuya.smart.scene.house.bean.SmartSceneBean;

import java.util.List;

/**
 * The screen that sorts and deletes scenes.
 */
public interface ISceneSortView {

    void updateData(List<SmartSceneBean> scenes);

    void removeSuc();

    void showToast(int resId);

    void showToast(String msg);

    void finishActivity();
}
