/*
 * Callbacks to the room settings screen: the devices inside and outside the room, and the results
 * of saving; saveError carries a message but no code.
 */
package com.tuya.smart.family.view;

import com.tuya.smart.family.bean.DeviceInRoomBean;

import java.util.List;

/**
 * The room settings screen.
 */
public interface IRoomSettingView {

    void updateData(List<DeviceInRoomBean> inRoom, List<DeviceInRoomBean> outRoom);

    void saveSuc();

    void saveError(String error);

    void updateRoomSuc();
}
