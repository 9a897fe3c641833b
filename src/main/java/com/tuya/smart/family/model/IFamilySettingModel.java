package com.tuya.smart.family.model;

import com.tuya.smart.family.bean.FamilyBean;

/**
 * Family settings: members, rooms, removing and leaving the family, its place.
 */
public interface IFamilySettingModel {

    /** Loads the current family's members. */
    void a();

    /** Loads the room count of the family homeId. */
    void a(long homeId);

    /** Removes the family homeId. */
    void b(long homeId);

    /** Removes the member memberId from the family familyId. */
    void a(long familyId, long memberId);

    /** Saves the family's place. */
    void a(FamilyBean bean);

    /** Leaves the family familyId. */
    void c(long familyId);

    /** The current family. */
    FamilyBean b();
}
