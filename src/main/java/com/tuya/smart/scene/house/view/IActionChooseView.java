/*
 * updateData gets the rooms and the devices together, and getDataFail gets an error message
 * instead.
 */
package com.tuya.smart.scene.house.view;

import com.syteno.stencil.bean.RoomUIBean;
import com.tuya.smart.scene.house.bean.SceneDeviceBean;

import java.util.List;

/**
 * The device chooser of a scene action or condition.
 */
public interface IActionChooseView {

    void updateData(List<RoomUIBean> rooms, List<SceneDeviceBean> sceneDeviceList);

    void getDataFail(String err);
}
