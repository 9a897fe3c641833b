/*
 * One screen for two flows, chosen once from the intent: sign-in with an SMS code, or binding a
 * phone number. mBind picks the button label, the kind of code asked for and the submit call. The
 * presenter does the work and answers through modelResult with a message code. Asking for a code
 * disables its button. A sent code starts a 60-second countdown that enables it again, and a
 * failed request enables it at once. Submitting shows a loading dialog that every submit outcome
 * closes, and a bind success ends the screen with RESULT_OK.
 */
package com.tuya.smart.login.base.activity;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.syteno.stencil.base.activity.BaseActivity;
import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.login.R;
import com.tuya.smart.login.base.view.ILoginView;

import java.io.Serializable;
import java.util.Map;

import unnamed.LoadingDialogUtil;
import unnamed.LoginPresenter;
import unnamed.ToastUtil;

/**
 * Signs in with a code sent by SMS ("mode" phone_smslogin in "_template_data_"), or binds a phone
 * number to the signed-in account (mode phone_bind). The code can be asked again after 60 s.
 */
public class SmsLoginPhoneBindActivity extends BaseActivity implements ILoginView {

    /**
     * Seconds before a new code can be asked for; multiplied by 1000 to give the timer's
     * milliseconds.
     */
    private static final int COUNTDOWN_SECONDS = 60;

    private LoginPresenter mPresenter;
    /**
     * True only when "_template_data_" is a Map whose "mode" is "phone_bind". Anything else,
     * including a missing extra, means SMS sign-in.
     */
    private boolean mBind;
    private TextView mCountry;
    private EditText mPhone;
    private EditText mCode;
    private Button mGetCode;
    /**
     * Kept so onDestroy can cancel it; null until the first code is sent.
     */
    private CountDownTimer mTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_activity_sms_login);
        initToolbar();
        setTitle(getIntent().getStringExtra("_title_"));
        setDisplayHomeAsUpEnabled();
        Serializable data = getIntent().getSerializableExtra("_template_data_");
        // instanceof is false for null, so a missing extra selects sign-in with no cast failure.
        mBind = data instanceof Map && "phone_bind".equals(((Map) data).get("mode"));
        mCountry = (TextView) findViewById(R.id.tv_country);
        mPhone = (EditText) findViewById(R.id.et_phone);
        mCode = (EditText) findViewById(R.id.et_code);
        mGetCode = (Button) findViewById(R.id.btn_get_code);
        Button submit = (Button) findViewById(R.id.btn_submit);
        submit.setText(mBind ? R.string.mobile_binding : R.string.login);
        // Created after the views are found, so any call back from its constructor finds them set.
        mPresenter = new LoginPresenter(this, this);
        mCountry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.selectCountryCode();
            }
        });
        mGetCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimmed, so a number made only of spaces counts as empty and no request goes
                // out.
                String phone = mPhone.getText().toString().trim();
                if (TextUtils.isEmpty(phone)) {
                    ToastUtil.showErrorToast(SmsLoginPhoneBindActivity.this, R.string.ty_login_enter_phone);
                    return;
                }
                // Disabled before the request, so more taps cannot send a second code. The button
                // comes back on a failure or when the countdown ends.
                mGetCode.setEnabled(false);
                // mBind tells the presenter which flow the code is for.
                mPresenter.getValidateCode(phone, mBind);
            }
        });
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String phone = mPhone.getText().toString().trim();
                String code = mCode.getText().toString().trim();
                // One check covers both fields and shows one message for either, so an empty phone
                // also shows the code prompt.
                if (TextUtils.isEmpty(phone) || TextUtils.isEmpty(code)) {
                    ToastUtil.showErrorToast(SmsLoginPhoneBindActivity.this, R.string.ty_login_enter_code);
                    return;
                }
                // Shown before either call. modelResult closes it on every outcome except the two
                // code messages.
                LoadingDialogUtil.showLoading(SmsLoginPhoneBindActivity.this, R.string.logining);
                if (mBind) {
                    mPresenter.bindPhone(phone, code);
                } else {
                    mPresenter.loginWithPhoneCode(phone, code);
                }
            }
        });
    }

    @Override
    public boolean needLogin() {
        // Defaults to false, so the screen opens without a signed-in user unless the caller passes
        // "_needlogin_" as true.
        return getIntent().getBooleanExtra("_needlogin_", false);
    }

    @Override
    public void setCountry(String countryName, String countryCode, String countryUrl, boolean isSame) {
        // Shows only the name and code, e.g. "China +86"; countryUrl and isSame are not used.
        mCountry.setText(countryName + " +" + countryCode);
    }

    /**
     * Empty: this screen does nothing with the social sign-in country.
     */
    @Override
    public void initCountryForSocialLogin(String countryNum) {
    }

    @Override
    public void modelResult(int what, Result result) {
        switch (what) {
            case LoginPresenter.MSG_CODE_SENT:
                // Starts the countdown; the button stays disabled until it ends.
                startCountdown();
                break;
            case LoginPresenter.MSG_CODE_FAILURE:
                mGetCode.setEnabled(true);
                ToastUtil.showErrorToast(this, result.error);
                break;
            // Only the dialog is closed; unlike a bind success, the screen does not finish here.
            case LoginPresenter.MSG_LOGIN_SUCCESS:
                LoadingDialogUtil.dismissLoading();
                break;
            case LoginPresenter.MSG_BIND_SUCCESS:
                LoadingDialogUtil.dismissLoading();
                setResult(RESULT_OK);
                finish();
                break;
            // Any other code, such as a failed sign-in or bind, closes the dialog and shows the
            // error text.
            default:
                LoadingDialogUtil.dismissLoading();
                ToastUtil.showErrorToast(this, result.error);
                break;
        }
    }

    private void startCountdown() {
        // 60 × 1000L gives 60,000 ms in total, ticking every 1,000 ms; the L keeps the product a
        // long.
        mTimer = new CountDownTimer(COUNTDOWN_SECONDS * 1000L, 1000L) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Rounds the remaining time up to whole seconds. With 59,400 ms left, (59,400 +
                // 999) / 1000 = 60, so the label reads "60s" rather than "59s".
                mGetCode.setText((millisUntilFinished + 999) / 1000 + "s");
            }

            @Override
            public void onFinish() {
                // Restores the resend text and enables the button for another request.
                mGetCode.setText(R.string.login_reget_code);
                mGetCode.setEnabled(true);
            }
        }.start();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        mPresenter.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels a running countdown, so onTick stops writing to the button once the screen is
        // gone.
        if (mTimer != null) {
            mTimer.cancel();
        }
        if (mPresenter != null) {
            mPresenter.onDestroy();
        }
    }
}
