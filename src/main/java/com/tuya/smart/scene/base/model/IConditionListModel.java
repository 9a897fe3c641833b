/*
 * Loads the condition types an automation can use, and refreshes the list with one condition.
 */
package com.tuya.smart.scene.base.model;

import com.tuya.smart.home.sdk.bean.scene.SceneCondition;

/**
 * The condition types an automation can use.
 */
public interface IConditionListModel {

    void loadConditionList();

    void refreshConditionList(SceneCondition condition);
}
