/*
 * Turns a social sign-in into a finished activity result. onCreate reads the platform extra and
 * either hands the WeChat, QQ or Twitter login to SocialLoginManager or, for Facebook, gets a
 * token itself and signs in to the cloud. The manager reports back through a SafeHandler whose
 * message code picks the result, while Twitter and QQ answers also arrive through
 * onActivityResult. Every path ends in finishWith, which sets RESULT_OK or RESULT_CANCELED and
 * closes the screen. onDestroy releases the manager.
 */
package com.tuya.smart.sociallogin.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.syteno.stencil.base.activity.BaseActivity;
import com.syteno.stencil.utils.CountryUtils;
import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.user.api.ILoginCallback;
import com.tuya.smart.android.user.bean.User;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.sociallogin.R;

import standin.SignInServices;
import unnamed.LoadingDialogUtil;
import unnamed.SocialLoginManager;
import unnamed.ToastUtil;

/**
 * Signs in through the service named by "platform_key" (social_wechat, social_qq,
 * social_twitter, social_facebook), with the app keys given as extras. Finishes with RESULT_OK
 * once the cloud has signed the user in.
 */
public class SocialLoginActivity extends BaseActivity {

    /**
     * onActivityResult treats this request code as the Twitter answer; any other code is passed to
     * the manager's QQ handler.
     */
    private static final int REQUEST_TWITTER = 1;

    private SocialLoginManager mManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SafeHandler handler = new SafeHandler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                // Only a 102 message with non-empty text shows an error toast; the cast assumes
                // obj holds a String.
                if (msg.what == 102 && !TextUtils.isEmpty((String) msg.obj)) {
                    ToastUtil.showErrorToast(SocialLoginActivity.this, (String) msg.obj);
                }
                // Every message ends the screen. Only code 103 gives RESULT_OK, so 102 or any
                // other code cancels.
                finishWith(msg.what == 103);
                return true;
            }
        });
        // The manager gets this activity, the app context and the handler above, so its outcomes
        // come back as handler messages.
        mManager = SocialLoginManager.getInstance(this, getApplicationContext(), handler);
        Intent intent = getIntent();
        // String.valueOf turns a missing extra into the text "null", which matches no case and
        // falls to default, so the switch never receives null.
        switch (String.valueOf(intent.getStringExtra("platform_key"))) {
            case "social_wechat":
                mManager.loginWithWechat(intent.getStringExtra("wx_app_id"));
                break;
            case "social_qq":
                mManager.loginWithQq(intent.getStringExtra("qq_app_id"));
                break;
            case "social_twitter":
                mManager.loginWithTwitter(intent.getStringExtra("twitter_key"), intent.getStringExtra("twitter_secret"));
                break;
            case "social_facebook":
                // Facebook's sign-in page (a stand-in here): the user lets the app in, a token comes back.
                String token = SignInServices.authorize("facebook", getString(R.string.fbAppKey));
                // A null token cancels at once, without calling the cloud.
                if (token == null) {
                    finishWith(false);
                } else {
                    // The loading dialog stays up until loginCallback dismisses it on success or
                    // on error.
                    LoadingDialogUtil.showLoading(this, R.string.user_logining);
                    TuyaHomeSdk.getUserInstance().loginByFacebook(CountryUtils.getCountryNumberCode(this), token, loginCallback());
                }
                break;
            default:
                finishWith(false);
                break;
        }
    }

    @Override
    public boolean needLogin() {
        return false;
    }

    /**
     * Builds a fresh callback that the Facebook and Twitter cloud logins share. Both outcomes
     * dismiss the loading dialog first; then success returns RESULT_OK, while an error shows its
     * message and cancels.
     */
    private ILoginCallback loginCallback() {
        return new ILoginCallback() {
            @Override
            public void onSuccess(User user) {
                LoadingDialogUtil.dismissLoading();
                finishWith(true);
            }

            @Override
            public void onError(String code, String error) {
                LoadingDialogUtil.dismissLoading();
                ToastUtil.showErrorToast(SocialLoginActivity.this, error);
                finishWith(false);
            }
        };
    }

    /**
     * Single exit point: the result is set before finish so that the caller receives the chosen
     * code.
     */
    private void finishWith(boolean signedIn) {
        setResult(signedIn ? RESULT_OK : RESULT_CANCELED);
        finish();
    }

    /**
     * Twitter's answer comes from T4JTwitterLoginActivity; any other is QQ's.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_TWITTER) {
            // A non-OK answer or missing data ends the screen cancelled; otherwise the token pair
            // from the extras goes to the cloud login.
            if (resultCode == RESULT_OK && data != null) {
                LoadingDialogUtil.showLoading(this, R.string.user_logining);
                TuyaHomeSdk.getUserInstance().loginByTwitter(CountryUtils.getCountryNumberCode(this),
                        data.getStringExtra("twitter_token"), data.getStringExtra("twitter_token_secret"), loginCallback());
            } else {
                finishWith(false);
            }
        } else {
            mManager.onQqActivityResult(data);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // mManager is only assigned in onCreate; the check covers a destroy that comes before that
        // assignment.
        if (mManager != null) {
            mManager.release();
        }
    }
}
