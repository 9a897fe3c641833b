/*
 * Router provider for the login module. It maps route names to screens and answers named actions
 * with a response. Each "style1" route opens the same activity as its plain twin. Any action other
 * than privacyUrl gets a failed response with code ERROR_ACTION_NOT_FOUND and the action name in
 * its message.
 */
package com.tuya.smart.login.base;

import com.tuya.smart.login.R;
import com.tuya.smart.login.base.activity.ForgetPasswordActivity;
import com.tuya.smart.login.base.activity.LoginRegisterActivity;
import com.tuya.smart.login.base.activity.SmsLoginPhoneBindActivity;
import com.tuya.smart.router.Provider;
import com.tuya.smart.router.RouterApp;
import com.tuya.smart.sociallogin.activity.SocialLoginActivity;

import unnamed.ActionParams;
import unnamed.ActionResponse;

/**
 * The login module's screens (guide and sign-in, sign-in services, SMS sign-in and phone binding,
 * password change) and its one answer: the app's own privacy page ("privacyUrl").
 */
public class LoginProvider extends Provider {

    @Override
    protected void loadActivityRouter() {
        addActivityRouter("login_register", LoginRegisterActivity.class);
        addActivityRouter("login_registerstyle1", LoginRegisterActivity.class);
        addActivityRouter("social", SocialLoginActivity.class);
        addActivityRouter("bind_cellphone", SmsLoginPhoneBindActivity.class);
        addActivityRouter("bind_cellphonestyle1", SmsLoginPhoneBindActivity.class);
        addActivityRouter("change_password", ForgetPasswordActivity.class);
    }

    @Override
    public String getKey() {
        return "LoginProvider";
    }

    @Override
    public ActionResponse invokeActionWithResult(ActionParams actionParams) {
        if ("privacyUrl".equals(actionParams.getActionName())) {
            // Reads the privacy address from this module's string resources through the RouterApp
            // instance, and wraps it in a response tied to this request.
            return ActionResponse.fromString(RouterApp.getInstance().getString(R.string.privacy_url), actionParams);
        }
        // For any other name, e.g. "foo", the response fails with the message "no action foo".
        ActionResponse response = new ActionResponse(actionParams);
        response.setSuccess(false);
        response.setErrorCode("ERROR_ACTION_NOT_FOUND");
        response.setErrorMsg("no action " + actionParams.getActionName());
        return response;
    }
}
