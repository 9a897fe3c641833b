/*
 * Calls for a page where an account is confirmed with a code. The presenter drives the countdown
 * and whether the code button is enabled, reads the code and password, and reports results by
 * message code. getMode and getPlatform tell it which flow and which channel apply.
 */
package com.tuya.smart.login.base.view;

import android.text.Spanned;

import com.tuya.smart.android.mvp.bean.Result;

/**
 * A page where a verification code (and a new password) confirm an account, as
 * AccountConfirmPresenter sees it.
 */
public interface IAccountConfirmView {

    void setCountdown(int time);

    void checkValidateCode();

    String getValidateCode();

    String getPassword();

    void enableGetValidateCode();

    void disableGetValidateCode();

    /**
     * One of AccountConfirmPresenter's MSG_ codes.
     */
    void modelResult(int what, Result result);

    void setValidateTip(Spanned span);

    /**
     * AccountConfirmPresenter.MODE_REGISTER, MODE_FORGET or MODE_CHANGE.
     */
    int getMode();

    /**
     * 1 for a phone number, 0 for an e-mail address.
     */
    int getPlatform();
}
