package com.tuya.smart.family.model;

import com.tuya.smart.family.bean.FamilyBean;

/**
 * Family settings: members, rooms, removing and leaving the family, its place.
 */
public interface IFamilySettingModel {

    /** Loads the current family's members. */
    void loadMembers();

    /** Loads the room count of the family homeId. */
    void loadRoomCount(long homeId);

    /** Removes the family homeId. */
    void removeFamily(long homeId);

    /** Removes the member memberId from the family familyId. */
    void removeMember(long familyId, long memberId);

    /** Saves the family's place. */
    void updateFamilyLocation(FamilyBean bean);

    /** Leaves the family familyId. */
    void leaveFamily(long familyId);

    /** The current family. */
    FamilyBean getCurrentFamily();
}
