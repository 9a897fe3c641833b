package com.tuya.smart.login.base.view;

/**
 * A page where an account is typed, as AccountInputPresenter sees it.
 */
public interface IAccountInputView {

    /**
     * isInit: the first country shown, or the same one picked again.
     */
    void setCountryInfo(String countryName, String countryCode, String countryUrl, boolean isInit);
}
