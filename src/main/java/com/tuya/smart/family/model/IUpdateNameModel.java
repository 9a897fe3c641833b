/*
 * Contract behind the naming screen: add and rename rooms, suggest room names, and save a family's
 * name and place.
 */
package com.tuya.smart.family.model;

import com.tuya.smart.family.bean.FamilyBean;

/**
 * Naming rooms and families.
 */
public interface IUpdateNameModel {

    /** Adds a room named name to the family homeId. */
    void addRoom2(long homeId, String name);

    /** Loads the recommended room names. */
    void loadRoomCheckList();

    /** Saves the family's name and place. */
    void updateFamily(FamilyBean bean);

    void updateRoomName(long roomId, String name);
}
