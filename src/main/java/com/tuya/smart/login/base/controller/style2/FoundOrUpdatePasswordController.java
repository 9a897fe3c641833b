/*
 * Runs the verification-code and new-password step. initialState merges the incoming biz data
 * (username, mode, isPhoneType) into a state map, text events store field values under their keys,
 * and the confirm button brightens once both code and password are present. Code requests go to
 * the presenter as email or phone, chosen by isPhoneType. Result 12 starts a one-second countdown
 * that lowers index from 60, shows "Ns" and then restores the resend label. Error results 13, 15,
 * 17 and 18 show the error and set index to 0 so a running countdown ends on its next tick.
 */
package com.tuya.smart.login.base.controller.style2;

import android.app.Activity;
import android.os.Handler;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.tuya.android.mist.flex.ItemController;
import com.tuya.android.mist.flex.MistItem;
import com.tuya.android.mist.flex.event.NodeEvent;
import com.tuya.android.mist.flex.node.textfield.MistTextFieldView;
import com.tuya.android.mist.flex.template.TemplateObject;
import com.tuya.android.mist.util.UiThreadUtil;
import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.login.R;
import com.tuya.smart.login.base.view.IAccountConfirmView;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.utils.DialogUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import unnamed.AccountConfirmPresenter;
import unnamed.ActivityStackUtil;
import unnamed.ToastUtil;

public class FoundOrUpdatePasswordController extends ItemController implements IAccountConfirmView {

    private View mButtonView;
    private AccountConfirmPresenter mConfirmPresenter;
    /**
     * Created lazily by disableGetValidateCode and nulled when the countdown ends, so only one
     * countdown runs at a time.
     */
    private ScheduledThreadPoolExecutor mExcutor;
    private TextView mTextView;
    private Map mUpdateState = new HashMap();
    /**
     * Seconds left on the resend countdown; 60 means idle, and any value below 60 means a
     * countdown is showing.
     */
    private int index = 60;
    private Activity mActivity;
    private Handler mHandler;

    public FoundOrUpdatePasswordController(MistItem mistItem) {
        super(mistItem);
        if (mistItem.getMistContext().context != null
                && mistItem.getMistContext().context instanceof Activity) {
            mActivity = (Activity) mistItem.getMistContext().context;
            // mActivity is set only when the context is an Activity; initialState and the error
            // handling use it, so the context has to be one.
            mHandler = new Handler(mActivity.getMainLooper());
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    // The presenter is created in a later main-thread message, not in the
                    // constructor, so it is null until that message runs; onRegetView checks for
                    // this.
                    mConfirmPresenter = new AccountConfirmPresenter(mActivity, FoundOrUpdatePasswordController.this);
                }
            });


        }

    }

    @Override
    public TemplateObject initialState() {
        //获取重新获取的提示文字
        TemplateObject templateObject = new TemplateObject();
        if (mistItem.getBizData() != null) {
            Map bizData = (Map) mistItem.getBizData();
            mUpdateState.putAll(bizData);
        }

        // Added after the biz data, so it overrides any entry with the same key.
        mUpdateState.put("login_reget_code", mActivity.getString(R.string.login_reget_code));

        // Put only in the template object, not in mUpdateState, so later updateState calls do not
        // carry it.
        templateObject.put("validateCodeFocus", true);

        templateObject.putAll(mUpdateState);

        return templateObject;
    }

    public void onChange(NodeEvent event, Object biz) {
        if (biz != null) {
            if (event != null && event.view instanceof MistTextFieldView) {
                MistTextFieldView mistTextField = (MistTextFieldView) event.view;
                //获取当前输入的值
                Map mapRef = (Map) biz;
                // The biz map's "key" names the state entry the field writes, such as validateCode
                // or password.
                String key = (String) mapRef.get("key");
                String s = mistTextField.getText().toString();

                //备份当前状态
                mUpdateState.put(key, s);
            }
        }

        // Recomputed on every call, even when biz is null, so the button always reflects the
        // current state.
        String validate = (String) mUpdateState.get("validateCode");
        String pwd = (String) mUpdateState.get("password");
        //获取当前UI的下一步是否可用
        Boolean isEnable = false;
        if (mUpdateState.get("isEnable") != null) {
            isEnable = ((Boolean) mUpdateState.get("isEnable")).booleanValue();
        }

        boolean isNowEnable = false;
        // For example, code "1234" with an empty password gives false and alpha 0.6; both filled
        // gives true and alpha 1.0.
        if (!TextUtils.isEmpty(validate) && !TextUtils.isEmpty(pwd)) {
            isNowEnable = true;
        }

        mUpdateState.put("isEnable", isNowEnable);
        // The button view arrives through onButtonView and may not be registered yet.
        if (mButtonView != null) {
            mButtonView.setBackgroundResource(R.drawable.login_bg_dark_blue_style2);
            mButtonView.setAlpha(isNowEnable ? 1.0f : 0.6f);
        }
    }

    /**
     * Email variant: only the password decides whether confirm is enabled. The button view must
     * already be registered, since it is used without a check.
     */
    public void onEmailPwdChange(NodeEvent event, Object biz) {
        MistTextFieldView mistTextField = (MistTextFieldView) event.view;
        String s = mistTextField.getText().toString();
        //备份当前状态
        mUpdateState.put("password", s);
        mUpdateState.put("isEnable", !TextUtils.isEmpty(s));
        mButtonView.setBackgroundResource(R.drawable.login_bg_dark_blue_style2);
        mButtonView.setAlpha(TextUtils.isEmpty(s) ? 0.6f : 1.0f);
    }

    public void onConfirm(NodeEvent event, Object biz) {
        mConfirmPresenter.submit();
    }

    public void switchPassword(NodeEvent event, Object biz) {
        Boolean secure = (Boolean) mUpdateState.get("secure");
        // A missing flag counts as false, so the first toggle sets secure to true.
        if (secure == null) {
            secure = false;
        }
        mUpdateState.put("secure", !secure);
        updateState(mUpdateState);
        // updateState re-renders from the state, so the live countdown text is written back while
        // a countdown runs.
        if (index < 60) {
            mTextView.setText(index + "s");
        }
    }

    public void onGetValidateCode(NodeEvent event, Object biz) {
        String username = (String) mUpdateState.get("username");
        Integer mode = (Integer) mUpdateState.get("mode");
        Boolean isPhoneType = (Boolean) mUpdateState.get("isPhoneType");
        // A missing isPhoneType is treated as phone.
        isPhoneType = isPhoneType == null ? true : isPhoneType;
        mode = mode == null ? -1 : mode;
        // No code is requested while username is empty.
        if (!TextUtils.isEmpty(username)) {
            // Email is used whenever isPhoneType is explicitly false (register, reset or change by
            // mail); a missing isPhoneType counts as phone.
            if (!isPhoneType) {
                //邮箱注册
                mConfirmPresenter.sendEmailCode();
            } else {
                //手机注册
                mConfirmPresenter.sendPhoneCode();
            }
        }
    }

    public void onButtonView(NodeEvent event, Object biz) {
        mButtonView = event.view;
    }

    public void onClickTextView(NodeEvent event, Object biz) {
        mTextView = (TextView) event.view;
        mTextView.setTextColor(0xff4285f4);
    }

    /**
     * Registering the resend view also sends a code at once by email or phone, unless the
     * presenter has not been created yet.
     */
    public void onRegetView(NodeEvent event, Object biz) {
        mTextView = (TextView) event.view;
        mTextView.setTextColor(0xff4285f4);
        Integer mode = (Integer) mUpdateState.get("mode");
        Boolean isPhoneType = (Boolean) mUpdateState.get("isPhoneType");
        isPhoneType = isPhoneType == null ? true : isPhoneType;
        mode = mode == null ? -1 : mode;

        if (mConfirmPresenter != null) {
            if (!isPhoneType) {
                //邮箱注册
                UiThreadUtil.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mConfirmPresenter.sendEmailCode();
                    }
                });

            } else {
                //手机注册
                UiThreadUtil.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mConfirmPresenter.sendPhoneCode();
                    }
                });

            }
        }
    }

    @Override
    public void setCountdown(int time) {

    }

    @Override
    public void checkValidateCode() {

    }

    @Override
    public String getValidateCode() {
        return (String) mUpdateState.get("validateCode");
    }

    @Override
    public String getPassword() {
        return (String) mUpdateState.get("password");
    }

    @Override
    public void enableGetValidateCode() {
    }

    @Override
    public void disableGetValidateCode() {
        // Repeated calls during a countdown start nothing new because the executor already exists.
        if (mExcutor == null) {
            mExcutor = new ScheduledThreadPoolExecutor(2);
            // Ticks every second starting immediately, so the first tick turns 60 into 59.
            mExcutor.scheduleAtFixedRate(excutorRunnable, 0L, 1L, TimeUnit.SECONDS);
        }
    }

    @Override
    public void modelResult(int what, Result result) {
        // 12 starts the countdown. 13 shows a dialog if this activity is on top and a toast
        // otherwise. 15, 17 and 18 show a toast.
        switch (what) {
            case 12:
                disableGetValidateCode();
                break;
            case 13:
                if (ActivityStackUtil.isTopActivity(TuyaSdk.getApplication(), mActivity.getClass().getName())) {
                    DialogUtil.showMessageDialog(mActivity, "", result.error);
                } else {
                    ToastUtil.showErrorToast(mActivity, result.error);
                }
                // A zero index makes the next tick of a running countdown stop it and restore the
                // resend label.
                index = 0;
                break;
            case 15:
            case 17:
            case 18:
                ToastUtil.showErrorToast(mActivity, result.error);
                index = 0;
                break;
            default:
                break;
        }
    }

    @Override
    public void setValidateTip(Spanned span) {

    }

    @Override
    public int getMode() {
        // mode may arrive as an Integer or a numeric String. Anything else, or no value, gives 0,
        // and a non-numeric string makes parseInt throw NumberFormatException.
        if (mUpdateState.get("mode") != null
                && mUpdateState.get("mode") instanceof Integer) {
            return (int) mUpdateState.get("mode");
        } else if (mUpdateState.get("mode") != null
                && mUpdateState.get("mode") instanceof String) {
            return Integer.parseInt((String) mUpdateState.get("mode"));
        }
        return 0;
    }

    @Override
    public int getPlatform() {
        // Returns 1 for phone and 0 for email; a missing flag counts as phone.
        Boolean isPhoneType = (Boolean) mUpdateState.get("isPhoneType");
        isPhoneType = isPhoneType == null ? true : isPhoneType;
        return isPhoneType ? 1 : 0;
    }

    /**
     * Runs on an executor thread. State writes happen there, and view changes are posted to the UI
     * thread. From 60 it takes 60 ticks to reach 0, and the next tick ends the countdown.
     */
    private Runnable excutorRunnable = new Runnable() {
        @Override
        public void run() {
            if (index > 0) {
                index--;
                mUpdateState.put("isGetEnable", false);
                mUpdateState.put("get", index + "s");
                UiThreadUtil.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (mTextView != null) {
                            mTextView.setText(index + "s");
                        } else {
                            updateState(mUpdateState);
                        }
                    }
                });
            } else {
                // Stops the task from within its own run, and the null lets disableGetValidateCode
                // start a fresh countdown later.
                mExcutor.shutdownNow();
                mExcutor = null;
                mUpdateState.put("isGetEnable", true);
                mUpdateState.put("get", mistItem.getMistContext().context.getString(R.string.login_reget_code));

                UiThreadUtil.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (mTextView != null) {
                            mTextView.setText(Html.fromHtml("<u>" + mActivity.getString(R.string.login_reget_code) + "</u>"));
                        } else {
                            updateState(mUpdateState);
                        }
                        // The index resets to 60 only after the underlined resend label is
                        // restored, which returns the screen to idle.
                        index = 60;
                    }
                });


            }
        }
    };
}
