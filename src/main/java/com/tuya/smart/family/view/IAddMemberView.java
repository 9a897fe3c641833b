/*
 * Callbacks to the add-member screen: the chosen country, the account text and the result of
 * adding the member.
 */
package com.tuya.smart.family.view;

import com.tuya.smart.family.bean.MemberBean;

/**
 * The add-member screen.
 */
public interface IAddMemberView {

    void setCountry(String countryName, String countryCode, boolean isDefault);

    void updateAccount(String account);

    void addMemberSuc(MemberBean bean);

    void addMemberFail(String error, String errorCode);
}
