/*
 * Callbacks to the family settings screen: its members and room count, and the results of
 * removing, leaving or updating the family.
 */
package com.tuya.smart.family.view;

import com.tuya.smart.family.bean.MemberBean;

import java.util.List;

/**
 * The family settings screen.
 */
public interface IFamilySettingView {

    void updateData(List<MemberBean> members);

    void updateRoomCount(int size);

    void removeFamilySuc();

    void removeFamilyFail(String error, String errorCode);

    void leaveFamilyFail(String error, String errorCode);

    void updateFamilySuc();
}
