/*
 * Contract behind one room's settings screen: split a family's devices by room, save that split
 * and delete the room.
 */
package com.tuya.smart.family.model;

import com.tuya.smart.family.bean.DeviceInRoomBean;
import com.tuya.smart.family.bean.TRoomBean;

import java.util.ArrayList;
import java.util.List;

/**
 * One room: the devices in it and out of it, moving them, removing the room.
 */
public interface IRoomSettingModel {

    /** Sorts the family's devices into those in the room and the others. */
    void addRoom(TRoomBean room, long homeId, ArrayList<DeviceInRoomBean> devices);

    /**
     * Receives the room id together with two lists, the devices inside the room and the devices
     * outside it.
     */
    void updateRoomDevices(long roomId, List<DeviceInRoomBean> inRoom, List<DeviceInRoomBean> outRoom);

    void deleteRoom(TRoomBean room);
}
