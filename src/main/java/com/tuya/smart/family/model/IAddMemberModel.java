/*
 * Contract with one call, which adds the member described by a MemberBean.
 */
package com.tuya.smart.family.model;

import com.tuya.smart.family.bean.MemberBean;

/**
 * Adding a member to a family.
 */
public interface IAddMemberModel {

    void addMember(MemberBean member);
}
