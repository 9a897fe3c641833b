package com.tuya.smart.login.base.view;

import com.tuya.smart.android.mvp.bean.Result;

/**
 * The sign-in page as LoginPresenter sees it.
 */
public interface ILoginView {

    /**
     * isSame: the country did not change (also for the first country shown).
     */
    void setCountry(String countryName, String countryCode, String countryUrl, boolean isSame);

    /**
     * LoginPresenter.MSG_LOGIN_SUCCESS or MSG_LOGIN_FAILURE, with the error in result.error.
     */
    void modelResult(int what, Result result);

    /**
     * The sign-in services offered depend on the country code.
     */
    void initCountryForSocialLogin(String countryNum);
}
