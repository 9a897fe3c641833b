/*
 * Drives the account-entry step of password recovery in a Mist template. Each text change stores
 * the input in a shared state map and classifies it as email (type 1), a number (type 0) or
 * neither (-1). It then brightens or dims the next button to match. onNext, when enabled, records
 * phone or mail in global preferences and opens ForgetPasswordActivity with the account data.
 * Country info reaches the map through setCountryInfo. onNextButtonView has to supply the button
 * view before the first onChange, which uses it without a null check.
 */
package com.tuya.smart.login.base.controller.style2;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.tuya.android.mist.flex.ItemController;
import com.tuya.android.mist.flex.MistItem;
import com.tuya.android.mist.flex.event.NodeEvent;
import com.tuya.android.mist.flex.node.textfield.MistTextFieldView;
import com.tuya.android.mist.flex.template.TemplateObject;
import com.tuya.smart.android.common.utils.ValidatorUtil;
import com.tuya.smart.login.R;
import com.tuya.smart.login.base.activity.ForgetPasswordActivity;
import com.tuya.smart.login.base.view.IAccountInputView;
import com.tuya.smart.login.base.view.ILoginHelperView;
import com.syteno.stencil.utils.PreferencesGlobalUtil;

import java.util.HashMap;
import java.util.Map;

import unnamed.AccountInputPresenter;
import unnamed.ActivityNavigator;
import unnamed.AppConfigManager;

public class AccountInputController extends ItemController implements IAccountInputView, ILoginHelperView {
    /**
     * Login type set by checkType: 1 for email, 0 for a number, -1 for neither; it stays 0 until
     * the first non-empty input is checked.
     */
    private int mLoginType;

    /**
     * Shared state holding username, isNext, countryName and countryCode. It feeds initialState
     * and is pushed whole through updateState.
     */
    private Map mUpdateState = new HashMap();
    private AccountInputPresenter mPresenter;
    private View mButtonView;

    public AccountInputController(MistItem mistItem) {
        super(mistItem);
        // The Mist context must be an Activity, or this cast throws ClassCastException.
        mPresenter = new AccountInputPresenter((Activity) mistItem.getMistContext().context, this);
    }

    @Override
    public TemplateObject initialState() {
        TemplateObject templateObject = new TemplateObject();
        // Copies whatever was stored before rendering, such as country info set with isInit true.
        if (mUpdateState != null) {
            templateObject.putAll(mUpdateState);
        }
        return templateObject;
    }

    public void onChange(NodeEvent event, Object biz) {
        if (event.view != null && event.view instanceof MistTextFieldView) {
            MistTextFieldView mistTextField = (MistTextFieldView) event.view;
            //获取当前输入的值
            String s = mistTextField.getText().toString();
            //获取当前UI的下一步是否可用
            boolean isNext = false;
            if (mUpdateState.get("isNext") != null) {
                isNext = ((Boolean) mUpdateState.get("isNext")).booleanValue();
            }
            //备份当前用户输入的值
            mUpdateState.put("username", s);
            //找到输入值的类型
            if (!TextUtils.isEmpty(s)) {
                // Empty text keeps the previous type, but the check below still disables the
                // button because the text is empty.
                checkType(s);
            }
            //执行改变是否可用逻辑
            if (mLoginType != -1 && !TextUtils.isEmpty(s)) {
                mUpdateState.put("isNext", true);
                mButtonView.setBackgroundResource(R.drawable.login_bg_dark_blue_style2);
                mButtonView.setAlpha(1.0f);
            } else {
                mUpdateState.put("isNext", false);
                mButtonView.setBackgroundResource(R.drawable.login_bg_dark_blue_style2);
                mButtonView.setAlpha(0.6f);
            }
        }
    }

    public void checkType(String text) {
        if (ValidatorUtil.isEmail(text)) {
            mLoginType = 1;
        } else {
            try {
                // Long.valueOf accepts an optional sign, so "-5" counts as a number. Digit strings
                // beyond the long range throw and fall to -1.
                Long.valueOf(text);
                mLoginType = 0;
            } catch (Exception e) {
                mLoginType = -1;
            }
        }
    }

    //选中国家
    public void selectCountryCode(NodeEvent event, Object biz) {
        mPresenter.selectCountryCode();
    }

    public void onNextButtonView(NodeEvent event, Object biz) {
        mButtonView = event.view;
    }

    public void onNext(NodeEvent event, Object biz) {
        //获取当前UI的下一步是否可用
        boolean isNext = false;
        if (mUpdateState.get("isNext") != null) {
            isNext = ((Boolean) mUpdateState.get("isNext")).booleanValue();
        }
        // Does nothing unless the last onChange enabled the button.
        if (isNext) {
            String countryCode = (String) mUpdateState.get("countryCode");
            String accountText = (String) mUpdateState.get("username");

            // Only reached with type 0 or 1, so the else branch stores mail for email input.
            if (mLoginType == 0) {
                PreferencesGlobalUtil.set("platform_key", "platform_phone");
            } else {
                PreferencesGlobalUtil.set("platform_key", "platform_mail");
            }
            Map<String, Object> bizData = new HashMap<>();
            bizData.put("username", mUpdateState.get("username"));
            bizData.put("countryCode", mUpdateState.get("countryCode"));
            bizData.put("mode", 1);
            // username, mode and isPhoneType are the keys FoundOrUpdatePasswordController reads
            // from its biz data; type 0 gives true.
            bizData.put("isPhoneType", mLoginType == 1 ? false : true);

            // Takes element 1 of the found-password template list, so that list needs at least two
            // entries.
            ActivityNavigator.navigate(
                    ForgetPasswordActivity.class,
                    (Activity) event.context.context,
                    event.context.context.getString(R.string.ty_login_forget_keyword),
                    (String) AppConfigManager.getInstance().getConfig().getFoundPassword().getTemplates().get(1),
                    "",
                    bizData,
                    false,
                    false,
                    "style2",
                    0);
        }
    }

    @Override
    public void setCountryInfo(String countryName, String countryNum, String flagUrl, boolean isInit) {
        mUpdateState.put("countryName", countryName);
        mUpdateState.put("countryCode", countryNum);
        if (!isInit) {
            updateState(mUpdateState);
        }
    }

    public void stop() {

    }

    public String getAccount() {
        return (String) mUpdateState.get("username");
    }

    /**
     * Fixed at 1, the same mode sent in bizData by onNext.
     */
    public int getMode() {
        return 1;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        mPresenter.onActivityResult(requestCode, resultCode, data);
    }
}
