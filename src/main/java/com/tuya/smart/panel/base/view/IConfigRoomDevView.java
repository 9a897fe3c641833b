/*
 * The screen is handed the whole room list at once on each update.
 */
package com.tuya.smart.panel.base.view;

import com.tuya.smart.home.sdk.bean.RoomBean;

import java.util.List;

/**
 * The room choice of a device or group.
 */
public interface IConfigRoomDevView {
    void updateRoomList(List<RoomBean> rooms);
}
