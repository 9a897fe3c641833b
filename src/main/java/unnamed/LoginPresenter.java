/*
 * Presenter behind the login view. Each request goes to the TuyaHomeSdk user API with the country
 * code held here, and each callback posts a message carrying a Result to mHandler. handleMessage
 * passes every message to the view's modelResult and, on login success, calls
 * LoginBusiness.loginSuccess. The country comes from CountryUtils at construction and changes only
 * through the country list activity's result, which also saves it back.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Message;

import com.syteno.stencil.utils.CountryUtils;
import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.android.user.api.ILoginCallback;
import com.tuya.smart.android.user.bean.User;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.login.base.activity.CountryListActivity;
import com.tuya.smart.login.base.bean.CountryData;
import com.tuya.smart.login.base.view.ILoginView;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.android.user.TuyaSmartUserManager;

/**
 * Signs in with a password or an SMS code, binds a phone number, and keeps the country the
 * account belongs to. Results reach the view's modelResult; a sign-in goes on to the home screen.
 */
public class LoginPresenter extends BasePresenter {

    /**
     * These codes reach mView.modelResult as msg.what. Success messages carry a Result with the
     * user or nothing; failure messages carry one with the error code and message.
     */
    public static final int MSG_CODE_SENT = 12;
    public static final int MSG_CODE_FAILURE = 13;
    public static final int MSG_LOGIN_SUCCESS = 15;
    public static final int MSG_LOGIN_FAILURE = 16;
    public static final int MSG_BIND_SUCCESS = 17;
    public static final int MSG_BIND_FAILURE = 18;

    public static final int REQUEST_COUNTRY_CODE = 1;

    /**
     * Must be an Activity for selectCountryCode, which casts it.
     */
    private final Context mContext;
    private final ILoginView mView;
    private String mCountryName;
    private String mCountryCode;

    public LoginPresenter(Context context, ILoginView view) {
        super(context);
        mContext = context;
        mView = view;
        CountryData country = CountryUtils.getCountry(context);
        setCountry(country.getCountryName(), country.getCountryCode(), true);
    }

    private void setCountry(String name, String code, boolean isSame) {
        mCountryName = name;
        mCountryCode = code;
        // Each country change is pushed to the view twice: the code for social sign-in, then name
        // and code for display with an empty third argument. isSame is true at construction and,
        // after a pick, when the name did not change.
        mView.initCountryForSocialLogin(code);
        mView.setCountry(name, code, "", isSame);
    }

    /**
     * loginType 0: uid is a phone number, 1: an e-mail address.
     */
    public void login(String uid, String pwd, int loginType) {
        // Any loginType other than 0 is treated as e-mail.
        if (loginType == 0) {
            TuyaHomeSdk.getUserInstance().loginWithPhonePassword(mCountryCode, uid, pwd, loginCallback());
        } else {
            TuyaHomeSdk.getUserInstance().loginWithEmail(mCountryCode, uid, pwd, loginCallback());
        }
    }

    /** Sends a sign-in (or, binding, a bind) code by SMS. */
    public void getValidateCode(String phone, boolean bind) {
        // Both code types report MSG_CODE_SENT or MSG_CODE_FAILURE, so the view cannot tell a bind
        // code from a sign-in code by the message.
        TuyaHomeSdk.getUserInstance().getValidateCode(mCountryCode, phone,
                bind ? TuyaSmartUserManager.CODE_BIND : TuyaSmartUserManager.CODE_LOGIN,
                resultCallback(MSG_CODE_SENT, MSG_CODE_FAILURE));
    }

    public void loginWithPhoneCode(String phone, String code) {
        TuyaHomeSdk.getUserInstance().loginWithPhone(mCountryCode, phone, code, loginCallback());
    }

    public void bindPhone(String phone, String code) {
        TuyaHomeSdk.getUserInstance().bindMobile(mCountryCode, phone, code,
                resultCallback(MSG_BIND_SUCCESS, MSG_BIND_FAILURE));
    }

    private ILoginCallback loginCallback() {
        return new ILoginCallback() {
            @Override
            public void onSuccess(User user) {
                // Every sign-in path (password, e-mail, SMS code) shares this callback, so they
                // all end in MSG_LOGIN_SUCCESS or MSG_LOGIN_FAILURE.
                mHandler.sendMessage(Message.obtain(mHandler, MSG_LOGIN_SUCCESS, new Result(user)));
            }

            @Override
            public void onError(String code, String error) {
                mHandler.sendMessage(Message.obtain(mHandler, MSG_LOGIN_FAILURE, new Result(code, error)));
            }
        };
    }

    private IResultCallback resultCallback(final int success, final int failure) {
        return new IResultCallback() {
            @Override
            public void onError(String code, String error) {
                mHandler.sendMessage(Message.obtain(mHandler, failure, new Result(code, error)));
            }

            @Override
            public void onSuccess() {
                mHandler.sendMessage(Message.obtain(mHandler, success, new Result()));
            }
        };
    }

    @Override
    public boolean handleMessage(Message msg) {
        // msg.obj is cast to Result, so only messages with a Result payload may reach this
        // handler.
        mView.modelResult(msg.what, (Result) msg.obj);
        if (msg.what == MSG_LOGIN_SUCCESS) {
            // The view hears of the sign-in before the other modules are told.
            new LoginBusiness().loginSuccess(mContext);
        }
        return true;
    }

    /**
     * mContext is cast to Activity here; the answer comes back through onActivityResult.
     */
    public void selectCountryCode() {
        ((Activity) mContext).startActivityForResult(new Intent(mContext, CountryListActivity.class), REQUEST_COUNTRY_CODE);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Other request codes, cancels and empty results are ignored. Both extras must be present,
        // because name is dereferenced below.
        if (requestCode == REQUEST_COUNTRY_CODE && resultCode == Activity.RESULT_OK && data != null) {
            String name = data.getStringExtra("COUNTRY_NAME");
            String code = data.getStringExtra("PHONE_CODE");
            // The new name is saved for next time before the view is updated. isSame compares it
            // with the country held until now.
            CountryUtils.setCountry(name);
            setCountry(name, code, name.equals(mCountryName));
        }
    }
}
