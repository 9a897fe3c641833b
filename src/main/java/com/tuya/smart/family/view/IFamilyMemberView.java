/*
 * Callbacks that report whether saving a member's changes worked.
 */
package com.tuya.smart.family.view;

/**
 * The member screen.
 */
public interface IFamilyMemberView {

    void updateSuc();

    void updateFail(String error, String errorCode);
}
