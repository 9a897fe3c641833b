/*
 * Runs the confirm step of an account flow: it sends a verification code to the account by phone
 * or by mail, then submits the code and the new password to either register the account or reset
 * its password. Every cloud answer is turned into a handler message, where what names the outcome
 * and obj is a Result. The view and the activity are therefore only touched in handleMessage, on
 * the handler's thread, not inside the SDK callbacks. The account and country are read once from
 * the launching intent, while the mode is asked of the view at each call.
 */
package unnamed;

import android.app.Activity;
import android.os.Message;

import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.android.user.TuyaSmartUserManager;
import com.tuya.smart.android.user.api.ILoginCallback;
import com.tuya.smart.android.user.bean.User;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.login.R;
import com.tuya.smart.login.base.view.IAccountConfirmView;
import com.tuya.smart.sdk.api.IResultCallback;

import java.io.Serializable;
import java.util.Map;

/**
 * The code step of registering, resetting or changing a password. The account and its country
 * are the page's "_template_data_" (username, countryCode); the code, the new password, the mode
 * and phone-or-mail come from the view.
 */
public class AccountConfirmPresenter extends BasePresenter {

    /**
     * Modes returned by the view's getMode. Only MODE_REGISTER changes the SDK call and the code
     * type; MODE_FORGET and MODE_CHANGE both reset the password and differ only in which failure
     * message they post.
     */
    public static final int MODE_REGISTER = 0;
    public static final int MODE_FORGET = 1;
    public static final int MODE_CHANGE = 2;

    /**
     * Message codes posted to mHandler and passed unchanged to the view's modelResult. A reset in
     * change mode also succeeds as MSG_RESET_SUCCESS, the same as a forgotten-password reset.
     */
    public static final int MSG_CODE_SENT = 12;
    public static final int MSG_CODE_FAILURE = 13;
    public static final int MSG_REGISTER_SUCCESS = 14;
    public static final int MSG_REGISTER_FAILURE = 15;
    public static final int MSG_RESET_SUCCESS = 16;
    public static final int MSG_RESET_FAILURE = 17;
    public static final int MSG_CHANGE_FAILURE = 18;

    private final Activity mActivity;
    private final IAccountConfirmView mView;
    private final String mAccount;
    private final String mCountryCode;

    public AccountConfirmPresenter(Activity activity, IAccountConfirmView view) {
        super(activity);
        mActivity = activity;
        mView = view;
        // When the extra is missing or is not a Map, the account and country code stay null and
        // are sent to the SDK that way.
        Serializable data = activity.getIntent().getSerializableExtra("_template_data_");
        Map map = data instanceof Map ? (Map) data : null;
        mAccount = map == null ? null : (String) map.get("username");
        mCountryCode = map == null ? null : (String) map.get("countryCode");
    }

    /**
     * Register mode asks for a registration code; both reset modes ask for a reset code, so
     * changing a password uses the same code type as forgetting it.
     */
    private int codeType() {
        return mView.getMode() == MODE_REGISTER ? TuyaSmartUserManager.CODE_REGISTER : TuyaSmartUserManager.CODE_RESET;
    }

    public void sendPhoneCode() {
        TuyaHomeSdk.getUserInstance().getValidateCode(mCountryCode, mAccount, codeType(),
                callback(MSG_CODE_SENT, MSG_CODE_FAILURE));
    }

    public void sendEmailCode() {
        TuyaHomeSdk.getUserInstance().getEmailValidateCode(mCountryCode, mAccount, codeType(),
                callback(MSG_CODE_SENT, MSG_CODE_FAILURE));
    }

    public void submit() {
        // Code and password are read from the view at submit time. Note that registerAccount takes
        // the password before the code, while resetPassword takes the code first.
        String code = mView.getValidateCode();
        String password = mView.getPassword();
        if (mView.getMode() == MODE_REGISTER) {
            TuyaHomeSdk.getUserInstance().registerAccount(mCountryCode, mAccount, password, code, new ILoginCallback() {
                @Override
                public void onSuccess(User user) {
                    post(MSG_REGISTER_SUCCESS, new Result(user));
                }

                @Override
                public void onError(String errorCode, String error) {
                    post(MSG_REGISTER_FAILURE, new Result(errorCode, error));
                }
            });
        } else {
            TuyaHomeSdk.getUserInstance().resetPassword(mCountryCode, mAccount, code, password,
                    callback(MSG_RESET_SUCCESS, mView.getMode() == MODE_CHANGE ? MSG_CHANGE_FAILURE : MSG_RESET_FAILURE));
        }
    }

    /**
     * Every SDK answer goes through the handler, so that handleMessage, not the callback thread,
     * is what reaches the view and the activity.
     */
    private void post(int what, Result result) {
        mHandler.sendMessage(Message.obtain(mHandler, what, result));
    }

    /**
     * Builds a callback for calls that return no data. Success posts an empty Result under the
     * success code; failure posts the error code and message under the failure code.
     */
    private IResultCallback callback(final int success, final int failure) {
        return new IResultCallback() {
            @Override
            public void onError(String code, String error) {
                post(failure, new Result(code, error));
            }

            @Override
            public void onSuccess() {
                post(success, new Result());
            }
        };
    }

    /**
     * A registered account is signed in and goes home; a new password sends the user back to
     * where the reset began.
     */
    @Override
    public boolean handleMessage(Message msg) {
        // The view hears every outcome first, including the two outcomes that then leave the page.
        mView.modelResult(msg.what, (Result) msg.obj);
        if (msg.what == MSG_REGISTER_SUCCESS) {
            new LoginBusiness().loginSuccess(mActivity);
        } else if (msg.what == MSG_RESET_SUCCESS) {
            ToastUtil.showToast(mActivity, R.string.ty_login_password_changed);
            // An OK result for a request other than the country picker makes AccountInputPresenter
            // close as well, so the whole flow unwinds.
            mActivity.setResult(Activity.RESULT_OK);
            mActivity.finish();
        }
        // Returns true for every message, including ones this presenter never posts.
        return true;
    }
}
