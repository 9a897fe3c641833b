package com.tuya.smart.family.model;

import com.tuya.smart.family.bean.MemberBean;

/**
 * Editing a member of a family.
 */
public interface IFamilyMemberModel {

    /** Saves the member's name and role. */
    void updateMember(MemberBean bean);
}
