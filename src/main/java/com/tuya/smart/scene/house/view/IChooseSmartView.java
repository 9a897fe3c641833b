/*
 * updateData receives the full list of scenes to offer, and finishActivity closes the chooser.
 */
package com.tuya.smart.scene.house.view;

import com.tuya.smart.scene.house.bean.SmartSceneBean;

import java.util.List;

/**
 * The chooser of scenes an action runs, enables or disables.
 */
public interface IChooseSmartView {

    void updateData(List<SmartSceneBean> scenes);

    void finishActivity();
}
