package com.tuya.smart.family.model;

import com.tuya.smart.family.bean.FamilyBean;
import com.tuya.smart.family.bean.TRoomBean;

import java.util.List;

/**
 * The rooms of a family: list, order, removal.
 */
public interface IRoomManageModel {

    /** Loads the rooms and the devices of the family homeId. */
    void loadRooms(long homeId);

    /** Saves the rooms' order. */
    void saveRoomOrder(long homeId, List<TRoomBean> rooms);

    /** Removes a room. */
    void removeRoom(long homeId, TRoomBean room);

    /** The current family. */
    FamilyBean getCurrentFamily();
}
