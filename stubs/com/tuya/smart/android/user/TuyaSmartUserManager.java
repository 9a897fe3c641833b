package com.tuya.smart.android.user;

import com.tuya.smart.android.network.ApiParams;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.android.user.api.ILoginCallback;
import com.tuya.smart.android.user.bean.User;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.enums.TempUnitEnum;

import standin.Cloud;
import standin.UserApis;

/**
 * Stand-in for the vendor SDK's user manager, answering from the cloud stand-in.
 */
public class TuyaSmartUserManager {

    private static final TuyaSmartUserManager instance = new TuyaSmartUserManager();

    public static TuyaSmartUserManager getInstance() {
        return instance;
    }

    public boolean isLogin() {
        return Cloud.get().getCurrentUser() != null;
    }

    public User getUser() {
        return Cloud.get().getCurrentUser();
    }

    /** Kinds of verification code: each code serves only the kind it was sent for. */
    public static final int CODE_REGISTER = UserApis.CODE_REGISTER;
    public static final int CODE_LOGIN = UserApis.CODE_LOGIN;
    public static final int CODE_RESET = UserApis.CODE_RESET;
    public static final int CODE_BIND = UserApis.CODE_BIND;

    private static ApiParams params(String api, String countryCode, String account) {
        ApiParams params = new ApiParams(api, "1.0");
        params.putPostData("countryCode", countryCode);
        params.putPostData("account", account);
        return params;
    }

    private static void send(ApiParams params, final ILoginCallback callback) {
        new Business().asyncRequest(params, User.class, new Business.ResultListener<User>() {
            @Override
            public void onFailure(BusinessResponse response, User user, String apiName) {
                callback.onError(response.getErrorCode(), response.getErrorMsg());
            }

            @Override
            public void onSuccess(BusinessResponse response, User user, String apiName) {
                callback.onSuccess(getInstance().getUser());
            }
        });
    }

    private static void send(ApiParams params, final IResultCallback callback) {
        new Business().asyncRequest(params, String.class, new Business.ResultListener<String>() {
            @Override
            public void onFailure(BusinessResponse response, String result, String apiName) {
                callback.onError(response.getErrorCode(), response.getErrorMsg());
            }

            @Override
            public void onSuccess(BusinessResponse response, String result, String apiName) {
                callback.onSuccess();
            }
        });
    }

    private static void sendCode(String channel, String countryCode, String account, int type, IResultCallback callback) {
        ApiParams params = params("user.code.send", countryCode, account);
        params.putPostData("channel", channel);
        params.putPostData("type", type);
        send(params, callback);
    }

    /** Sends a code of the given kind by SMS. */
    public void getValidateCode(String countryCode, String phone, int type, IResultCallback callback) {
        sendCode("sms", countryCode, phone, type, callback);
    }

    /** Sends a code of the given kind by mail. */
    public void getEmailValidateCode(String countryCode, String email, int type, IResultCallback callback) {
        sendCode("mail", countryCode, email, type, callback);
    }

    /** Registers a phone number or e-mail address with the code sent to it, and signs in. */
    public void registerAccount(String countryCode, String account, String password, String code, ILoginCallback callback) {
        ApiParams params = params("user.register", countryCode, account);
        params.putPostData("password", password);
        params.putPostData("code", code);
        send(params, callback);
    }

    public void loginWithPhonePassword(String countryCode, String phone, String password, ILoginCallback callback) {
        ApiParams params = params("user.login.password", countryCode, phone);
        params.putPostData("password", password);
        send(params, callback);
    }

    public void loginWithEmail(String countryCode, String email, String password, ILoginCallback callback) {
        ApiParams params = params("user.login.password", countryCode, email);
        params.putPostData("password", password);
        send(params, callback);
    }

    /** Signs in with a code sent by SMS (kind CODE_LOGIN). */
    public void loginWithPhone(String countryCode, String phone, String code, ILoginCallback callback) {
        ApiParams params = params("user.login.code", countryCode, phone);
        params.putPostData("code", code);
        send(params, callback);
    }

    private static void social(String platform, String countryCode, String grant, ApiParams params, ILoginCallback callback) {
        params.putPostData("platform", platform);
        params.putPostData("countryCode", countryCode);
        params.putPostData("grant", grant);
        send(params, callback);
    }

    public void loginByWechat(String countryCode, String code, ILoginCallback callback) {
        social("wechat", countryCode, code, new ApiParams("user.login.social", "1.0"), callback);
    }

    public void loginByQQ(String countryCode, String openId, String accessToken, ILoginCallback callback) {
        ApiParams params = new ApiParams("user.login.social", "1.0");
        params.putPostData("openId", openId);
        social("qq", countryCode, accessToken, params, callback);
    }

    public void loginByTwitter(String countryCode, String token, String secret, ILoginCallback callback) {
        ApiParams params = new ApiParams("user.login.social", "1.0");
        params.putPostData("secret", secret);
        social("twitter", countryCode, token, params, callback);
    }

    public void loginByFacebook(String countryCode, String token, ILoginCallback callback) {
        social("facebook", countryCode, token, new ApiParams("user.login.social", "1.0"), callback);
    }

    /** Sets a new password with a code of kind CODE_RESET. */
    public void resetPassword(String countryCode, String account, String code, String newPassword, IResultCallback callback) {
        ApiParams params = params("user.password.reset", countryCode, account);
        params.putPostData("code", code);
        params.putPostData("password", newPassword);
        send(params, callback);
    }

    /** Binds a phone number to the signed-in account with a code of kind CODE_BIND. */
    public void bindMobile(String countryCode, String phone, String code, IResultCallback callback) {
        ApiParams params = params("user.mobile.bind", countryCode, phone);
        params.putPostData("code", code);
        params.setSessionRequire(true);
        send(params, callback);
    }

    /** True when the signed-in account's data is kept in an older form and must be upgraded first. */
    public boolean checkVersionUpgrade() {
        return Cloud.get().homeScreen().isUpgradeDue(getUser());
    }

    /** Has the cloud move the account's data to the current form. */
    public void upgradeVersion(IResultCallback callback) {
        ApiParams params = new ApiParams("tuya.m.user.data.upgrade", "1.0");
        params.setSessionRequire(true);
        send(params, callback);
    }

    public void logout(IResultCallback callback) {
        ApiParams params = new ApiParams("user.logout", "1.0");
        params.setSessionRequire(true);
        send(params, callback);
    }

    /** Keeps the user on this phone; the stand-in's user is the cloud's own record already. */
    public void saveUser(User user) {
    }

    public void updateNickName(String nickName, IResultCallback callback) {
        ApiParams params = new ApiParams("user.nickname.update", "1.0");
        params.putPostData("nickName", nickName);
        params.setSessionRequire(true);
        send(params, callback);
    }

    public void setTempUnit(TempUnitEnum unit, IResultCallback callback) {
        ApiParams params = new ApiParams("user.tempunit.update", "1.0");
        params.putPostData("tempUnit", unit.getType());
        params.setSessionRequire(true);
        send(params, callback);
    }

    public void updateTimeZone(String timezoneId, IResultCallback callback) {
        ApiParams params = new ApiParams("user.timezone.update", "1.0");
        params.putPostData("timezoneId", timezoneId);
        params.setSessionRequire(true);
        send(params, callback);
    }
}
