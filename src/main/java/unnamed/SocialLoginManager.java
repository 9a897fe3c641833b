/*
 * Runs third-party logins through the wxApi and Tencent clients or the T4JTwitterLoginActivity
 * screen, then signs in to the home SDK with the returned code or token. The outcome reaches the
 * owner through the shared SafeHandler: 101 when the third-party step fails, 102 from onLoginError
 * with the text in obj, and 103 on success. loginState is set to 1 when a login starts, 5 just
 * before the SDK sign-in, 2 on success, 3 on most failures and 4 on a QQ cancel. One instance is
 * held statically until release clears it.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.user.api.ILoginCallback;
import com.tuya.smart.android.user.bean.User;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.sociallogin.R;
import com.tuya.smart.sociallogin.activity.T4JTwitterLoginActivity;
import com.syteno.stencil.app.GlobalConfig;
import com.syteno.stencil.utils.CountryUtils;
import com.syteno.stencil.utils.PreferencesGlobalUtil;

public class SocialLoginManager {
    /**
     * getInstance builds this once. Later calls return it with the first activity, context and
     * handler, whatever arguments they pass.
     */
    private static SocialLoginManager instance = null;
    private Activity activity;
    private Context context;
    private SafeHandler handler;
    private IWXAPI wxApi;
    private Tencent tencent;
    private IUiListener qqListener;
    private int loginState = 0;

    private SocialLoginManager(Activity activity, Context context, SafeHandler handler) {
        this.activity = activity;
        this.context = context;
        this.handler = handler;
    }

    public static SocialLoginManager getInstance(Activity activity, Context context, SafeHandler handler) {
        if (instance == null) {
            instance = new SocialLoginManager(activity, context, handler);
        }
        return instance;
    }

    public static void readPlatformKey() {
        PreferencesGlobalUtil.getString("platform_key");
    }

    /**
     * Acts on the static instance rather than this, destroying its handler and dropping the
     * references. The next getInstance builds a new manager from its arguments.
     */
    public void release() {
        if (instance != null) {
            instance.activity = null;
            instance.context = null;
            if (instance.handler != null) {
                instance.handler.destroy();
            }
        }
        instance = null;
    }

    public int getLoginState() {
        return loginState;
    }

    public void loginWithWechat(String wxAppId) {
        loginState = 1;
        // The client is made and registered only on the first call; later calls reuse it and go
        // straight to the auth request.
        if (wxApi == null) {
            wxApi = WXAPIFactory.createWXAPI(context, wxAppId, true);
            if (!wxApi.isWXAppInstalled()) {
                Toast.makeText(context, context.getResources().getString(R.string.login_weixin_not_install), Toast.LENGTH_LONG).show();
                handler.sendEmptyMessage(101);
                return;
            }
            boolean result = wxApi.registerApp(wxAppId);
            if (!result) {
                Toast.makeText(context, context.getResources().getString(R.string.login_weixin_failure), Toast.LENGTH_LONG).show();
                return;
            }
        }
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "airtake_login_auth";
        req.transaction = "login2wx_"
                + String.valueOf(System.currentTimeMillis());
        boolean reqResult = wxApi.sendReq(req);
        if (!reqResult) {
            Toast.makeText(activity, activity.getResources().getString(R.string.login_session_error), Toast.LENGTH_LONG).show();
            loginState = 3;
            handler.sendEmptyMessage(101);
        }
    }

    /**
     * Receives the code in wxEntryActivity, which is finished first. A null code is reported as a
     * session error with 101. Otherwise the country code and the code go to loginByWechat while a
     * loading dialog shows.
     */
    public void onWechatCode(Activity wxEntryActivity, final String code) {
        wxEntryActivity.finish();
        if (code == null) {
            Toast.makeText(activity, activity.getResources().getString(R.string.login_session_error), Toast.LENGTH_LONG).show();
            loginState = 3;
            handler.sendEmptyMessage(101);
        } else {
            loginState = 5;
            LoadingDialogUtil.showLoading(activity, null,
                    activity.getResources().getString(R.string.user_logining));
            TuyaHomeSdk.getUserInstance().loginByWechat(CountryUtils.getCountryNumberCode(TuyaSdk.getApplication()), code, new ILoginCallback() {
                @Override
                public void onSuccess(User user) {
                    loginState = 2;
                    onLoginSuccess();
                }

                @Override
                public void onError(String code, String error) {
                    loginState = 3;
                    onLoginError(error, code);
                }
            });
        }
    }

    /**
     * Forwards the activity result to the Tencent client; until loginWithQq has created the
     * listener, it does nothing.
     */
    public void onQqActivityResult(Intent data) {
        if (qqListener != null) {
            tencent.handleLoginData(data, qqListener);
        }
    }

    /**
     * A fresh Tencent client is made on each call, and a valid existing session is logged out
     * before login. The single QqLoginListener is reused across calls.
     */
    public void loginWithQq(String appId) {
        loginState = 1;
        tencent = Tencent.createInstance(appId, context);
        if (tencent.isSessionValid()) {
            tencent.logout(context);
        }
        if (qqListener == null) {
            qqListener = new QqLoginListener();
        }
        tencent.login(activity, "get_simple_userinfo", qqListener);
    }

    /**
     * Sets state 2 itself, so the QQ success path, which does not set it, still ends at 2.
     */
    private void onLoginSuccess() {
        LoadingDialogUtil.dismissLoading();
        loginState = 2;
        handler.sendEmptyMessage(103);
    }

    /**
     * Dismisses the loading dialog and sends 102 with the text in obj. In debug builds a usable
     * code is prefixed, so code "1001" and message "timeout" give "1001 timeout". An empty result
     * or the literal "null" becomes "", so obj is never null.
     */
    private void onLoginError(String errorMsg, String errorCode) {
        LoadingDialogUtil.dismissLoading();
        Message msg = new Message();
        String result = errorMsg;
        if (GlobalConfig.DEBUG) {
            if (!TextUtils.isEmpty(errorCode) && !"null".equals(errorCode))
                result = errorCode + " " + errorMsg;
        }
        msg.what = 102;
        if (!TextUtils.isEmpty(result) && !"null".equals(result))
            msg.obj = result;
        else {
            msg.obj = "";
        }
        Log.d("socialLoginLog", "loginFail: " + msg.obj
                + " errorMsg " + errorMsg + " errorCode "
                + errorCode);
        handler.sendMessage(msg);
    }

    /**
     * A cancel goes through onLoginError with a null code and message, so the owner gets 102 with
     * an empty obj.
     */
    private void onQqCancel() {
        loginState = 4;
        onLoginError(null, null);
    }

    public void loginWithTwitter(String consumer_key, String consumer_secret) {
        loginState = 1;
        Intent mIntent = new Intent(activity, T4JTwitterLoginActivity.class);
        mIntent.putExtra("twitter_consumer_key", consumer_key);
        mIntent.putExtra("twitter_consumer_secret", consumer_secret);
        // Uses request code 1; the result returns to the activity's onActivityResult, since this
        // manager has no result handling for it.
        activity.startActivityForResult(mIntent, 1);
    }


    /**
     * Turns the Tencent login result into an SDK sign-in; its methods read the outer manager's
     * activity, handler and loginState.
     */
    public class QqLoginListener implements IUiListener {

        @Override
        public void onComplete(Object loginResult) {
            // Once release has cleared the activity, the result is dropped.
            if (activity != null) {
                // The result's string form is parsed as JSON. Both "access_token" and "openid"
                // must be present, and the openid is sent to loginByQQ in the user name slot.
                JSONObject loginObject = JSONObject.parseObject(loginResult.toString());
                String accessToken = (String) loginObject.get("access_token");
                String userName = (String) loginObject.get("openid");
                if (userName != null && accessToken != null) {
                    loginState = 5;
                    LoadingDialogUtil.showLoading(
                            activity,
                            null,
                            activity.getResources().getString(
                                    R.string.user_logining));
                    TuyaHomeSdk.getUserInstance().loginByQQ(CountryUtils.getCountryNumberCode(TuyaSdk.getApplication()), userName, accessToken, new ILoginCallback() {
                        @Override
                        public void onSuccess(User user) {
                            onLoginSuccess();
                        }

                        @Override
                        public void onError(String code, String error) {
                            loginState = 3;
                            onLoginError(error, code);
                        }
                    });

                } else {
                    Toast.makeText(
                            activity,
                            activity.getResources().getString(
                                    R.string.login_information_is_wrong_of_QQ),
                            Toast.LENGTH_LONG).show();
                    handler.sendEmptyMessage(101);
                    loginState = 3;
                }
            }
        }

        @Override
        public void onError(UiError error) {
            if (error != null) {
                // The numeric error code is turned into text so onLoginError can prefix it in
                // debug builds; a null error sends 102 with an empty obj.
                onLoginError(error.errorMessage, String.valueOf(error.errorCode));
            } else {
                onLoginError(null, null);
            }
        }

        @Override
        public void onCancel() {
            onQqCancel();
        }
    }
}
