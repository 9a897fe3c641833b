/*
 * Callbacks to the room list screen: the rooms and devices to show, a failure to load the rooms,
 * and the results of saving the order and deleting a room.
 */
package com.tuya.smart.family.view;

import com.tuya.smart.family.bean.DeviceInRoomBean;
import com.tuya.smart.family.bean.TRoomBean;

import java.util.List;

/**
 * The room list screen.
 */
public interface IRoomManageView {

    void updateData(List<TRoomBean> rooms);

    void getDevTypeData(List<DeviceInRoomBean> devices);

    void getRoomListFail(String error, String errorCode);

    void saveSuc();

    void saveFail(String error, String errorCode);

    void deleteRoomSuc();

    void deleteRoomFail(String error, String errorCode);
}
