/*
 * updateConditionList gets the wrapped condition types, showCity the city name, showToast a
 * message to show, and finishActivity closes the screen.
 */
package com.tuya.smart.scene.house.view;

import com.syteno.stencil.bean.ConditionBeanWrapper;

import java.util.List;

/**
 * The condition types an automation can watch (temperature, humidity...) and the city they are
 * watched in.
 */
public interface IConditionListView {

    void updateConditionList(List<ConditionBeanWrapper> conditions);

    void showCity(String city);

    void showToast(String message);

    void finishActivity();
}
