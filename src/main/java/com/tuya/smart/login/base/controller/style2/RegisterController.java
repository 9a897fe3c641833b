/*
 * Backs a template-rendered account entry step for registration. onChange and check keep the
 * shared mUpdate map (username, isCheck, isEnable, country fields) up to date and restyle the next
 * button. onNext then forwards the username, country code and a phone-or-email flag to the
 * password-setting screen. onLoginButtonView must capture the button first, since both handlers
 * style it directly. AccountInputPresenter handles country selection and activity results,
 * reporting back through setCountryInfo. onTuyaAgreement fetches the common config to open the
 * privacy page, and can fall back to an action request on mLoginBusiness, which onCreate must have
 * created.
 */
package com.tuya.smart.login.base.controller.style2;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.tuya.android.mist.flex.ItemController;
import com.tuya.android.mist.flex.MistItem;
import com.tuya.android.mist.flex.event.NodeEvent;
import com.tuya.android.mist.flex.node.textfield.MistTextFieldView;
import com.tuya.android.mist.flex.template.TemplateObject;
import com.tuya.smart.android.common.utils.ValidatorUtil;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.login.R;
import com.tuya.smart.login.base.activity.ForgetPasswordActivity;
import com.tuya.smart.login.base.bean.CommonConfigBean;
import com.tuya.smart.login.base.view.IAccountInputView;
import com.tuya.smart.login.base.view.ILoginHelperView;
import com.tuya.smart.router.ActionBusiness;
import com.syteno.stencil.utils.PreferencesUtil;
import com.syteno.stencil.utils.UmengHelper;
import com.syteno.stencil.utils.UrlParser;

import java.util.HashMap;
import java.util.Map;

import unnamed.AccountInputPresenter;
import unnamed.ActionResponse;
import unnamed.ActivityNavigator;
import unnamed.AppConfigManager;
import unnamed.LoginBusiness;
import unnamed.RegisterBusiness;

public class RegisterController extends ItemController implements IAccountInputView, ILoginHelperView {

    private ImageView mCheckView;

    private LoginBusiness mLoginBusiness;


    /**
     * Chooses the analytics event sent by onNext.
     */
    private int mMode = MODE_REGISTER;

    private View mButtonView;

    private RegisterBusiness mBusiness;

    /**
     * Starts at 0 before any input; onChange sets -1 for a username that is neither an email nor
     * parseable as a long, which keeps the button disabled.
     */
    private int loginType;//1：邮箱 0：手机号

    private Map mUpdate = new HashMap();
    private Activity mActivity;
    private AccountInputPresenter mPresenter;


    public RegisterController(MistItem item) {
        super(item);
        if (item.getMistContext().context instanceof Activity) {
            mActivity = (Activity) item.getMistContext().context;
        }
        // The presenter receives the activity captured above.
        mPresenter = new AccountInputPresenter(mActivity, this);
    }

    public void onCreate(NodeEvent nodeEvent, Object item) {
        mLoginBusiness = new LoginBusiness();
    }

    @Override
    public TemplateObject initialState() {
        TemplateObject templateObject = new TemplateObject();
        if (mUpdate != null && mUpdate.size() > 0) {
            templateObject.putAll(mUpdate);
        }
        // Put after the copied values, so the agreement text from resources always replaces any
        // "agreement" entry in mUpdate.
        templateObject.put("agreement", mActivity.getString(R.string.private_and_user_agreement));
        return templateObject;
    }

    public void onChange(NodeEvent event, Object item) {
        if (item != null) {
            // The payload map's "key" names the edited field, and the edited view is cast to a
            // text field.
            String key = (String) ((Map) item).get("key");
            MistTextFieldView editText = (MistTextFieldView) event.view;
            String value = editText.getText().toString();
            if (key.equals("username") && value.contains(" ")) {
                value = value.replace(" ", "");
            }
            mUpdate.put(key, value);

            boolean isEnable = false;
            if (mUpdate.get("isEnable") != null) {
                isEnable = (Boolean) mUpdate.get("isEnable");
            }
            String username = (String) mUpdate.get("username");
            // The username is classified only when non-empty; clearing it leaves loginType at its
            // previous value.
            if (!TextUtils.isEmpty(username)) {

                if (ValidatorUtil.isEmail(username)) {
                    loginType = 1;
                } else {
                    try {
                        Long.valueOf(username);
                        loginType = 0;
                    } catch (Exception e) {
                        loginType = -1;
                    }
                }
            }

            Boolean isCheck = (Boolean) mUpdate.get("isCheck");
            if (isCheck == null) {
                isCheck = false;
            }
            // Enabling needs a classified username, a non-empty value in the field just edited,
            // and a ticked agreement. For example, a valid email with the box unticked leaves the
            // button disabled.
            isEnable = !(loginType == -1 || TextUtils.isEmpty(value) || !isCheck);

            mUpdate.put("isEnable", isEnable);
            if(!isEnable) {
                mButtonView.setBackgroundResource(R.drawable.login_bg_dark_disable_style2);
            } else {
                mButtonView.setBackgroundResource(R.drawable.login_bg_dark_blue_style2);
            }

        }
    }

    public void onNext(NodeEvent event, Object o) {

        Boolean enable = (Boolean) mUpdate.get("isEnable");
        if (enable == null) {
            enable = false;
        }
        if (enable) {
            String umeventId = "";
            // Picks the analytics event for the mode; an empty id means no event is sent.
            switch (mMode) {
                case MODE_REGISTER:
                    umeventId = "event_reg_account_next";
                    break;
                case MODE_PASSWORD_FOUND:
                    umeventId = "event_findkey_account_next";
                    break;
                default:
                    break;
            }

            if (!TextUtils.isEmpty(umeventId)) {
                UmengHelper.event(mActivity, umeventId);
            }
            String username = (String) mUpdate.get("username");
            String code = (String) mUpdate.get("countryCode");
            Class aclass = ForgetPasswordActivity.class;
            // isPhoneType is true unless the username was classified as an email. The screen's
            // template is the second entry of the register templates.
            Map extras = new HashMap();
            extras.put("username", mUpdate.get("username"));
            extras.put("countryCode", mUpdate.get("countryCode"));
            extras.put("mode", MODE_REGISTER);
            extras.put("isPhoneType", loginType != 1);
            ActivityNavigator.navigate(aclass, mActivity,
                    mActivity.getString(R.string.ty_set_password),
                    (String) AppConfigManager.getInstance().getConfig().getRegister().getTemplates().get(1),
                    "", extras, false, false, "style2", MODE_REGISTER);
        }


    }

    /**
     * 选择用户协议
     */
    public void check(NodeEvent event, Object item) {
        // The event view is either a container whose first child is the checkbox image, or the
        // image itself.
        if(event.view instanceof  ViewGroup) {
            ViewGroup pv = (ViewGroup)event.view;
            if(pv.getChildCount() > 0) {
                mCheckView = (ImageView) pv.getChildAt(0);
            }
        } else {
            mCheckView = (ImageView) event.view;
        }

        Boolean isCheck = (Boolean) mUpdate.get("isCheck");
        if (isCheck == null) {
            isCheck = false;
        }
        // A missing flag counts as unchecked, so the first tap checks the box.
        isCheck = !isCheck;
        mUpdate.put("isCheck", isCheck);
        String username = (String) mUpdate.get("username");

        // Same rule as onChange, but here it tests the stored username rather than the last edited
        // value.
        boolean isEnable = !(loginType == -1 || TextUtils.isEmpty(username) || !isCheck);

        mUpdate.put("isEnable", isEnable);
        int checkedResource;
        if (isCheck) {
            checkedResource = R.drawable.login_register_checked;
        } else {
            checkedResource = R.drawable.login_register_uncheck;
        }

        mCheckView.setImageResource(checkedResource);
        if(!isEnable) {
            mButtonView.setBackgroundResource(R.drawable.login_bg_dark_disable_style2);
        } else {
            mButtonView.setBackgroundResource(R.drawable.login_bg_dark_blue_style2);
        }


    }

    /**
     * 选择国家区号
     */
    public void selectCountryCode(NodeEvent event, Object item) {
        mPresenter.selectCountryCode();

    }

    public void stop() {

    }

    public void onLoginButtonView(NodeEvent nodeEvent, Object item) {
        mButtonView = nodeEvent.view;
    }

    @Override
    public void destroy() {
        super.destroy();
        // Releases the RegisterBusiness created by onTuyaAgreement.
        if (mBusiness != null) {
            mBusiness.onDestroy();
            mBusiness = null;
        }
    }

    public static final int MODE_REGISTER = 0;//注册
    public static final int MODE_PASSWORD_FOUND = 1;// 找回密码

    public void onTuyaAgreement(NodeEvent event, final Object item) {
        // Each tap creates a new RegisterBusiness and replaces the reference that destroy later
        // releases.
        mBusiness = new RegisterBusiness();
        mBusiness.requestConfig(new Business.ResultListener<CommonConfigBean>() {

            @Override
            public void onFailure(BusinessResponse businessResponse, CommonConfigBean commonConfigBean, String s) {
                Log.e("Guide", "get netprivate error");

            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, CommonConfigBean commonConfigBean, String s) {
                // Saves the privacy URL, writes the FAQ URL only when it changed, then reads the
                // privacy URL back.
                PreferencesUtil.set("common_config_privacy", commonConfigBean.getPrivacy());
                String faqKey = PreferencesUtil.getString("common_config_faq");
                String faqUrl = commonConfigBean.getFaq();
                if (!TextUtils.equals(faqKey, faqUrl)) {
                    PreferencesUtil.set("common_config_faq", faqUrl);
                }

                String urlStr = PreferencesUtil.getString("common_config_privacy");
                // A non-empty privacy URL opens with a "Title" extra. Otherwise the URL is
                // requested from mLoginBusiness through an action, which needs onCreate to have
                // run.
                if (!TextUtils.isEmpty(urlStr)) {
                    UrlParser urlParser = new UrlParser(urlStr);
                    urlParser.addExtra("Title", event.context.context.getString(R.string.privacy));
                    urlParser.startActivity(event.context.context);

                } else {
                    mLoginBusiness.requestAction(new ActionBusiness.ActionResultListener<String>() {
                         @Override
                         public void onSuccess(ActionResponse actionResponse, String t, String attach) {
                             UrlParser urlParser = new UrlParser(t);
                             urlParser.addExtra("Title", event.context.context.getString(R.string.privacy));
                             urlParser.startActivity(event.context.context);
                         }

                         @Override
                         public void onFailure(ActionResponse actionResponse, String t, String attach) {
                             actionResponse.getErrorMsg();
                         }
                     }
                    );
                }
            }
        });
    }

    /**
     * 设置国家信息
     */
    @Override
    public void setCountryInfo(String countryName, String countryCode, String countryUrl, boolean isSame) {
        mUpdate.put("countryName", countryName);
        mUpdate.put("countryCode", countryCode);
        // The state is only pushed when the presenter reports a different country; the values are
        // stored either way.
        if (!isSame) {
            updateState(mUpdate);
        }
    }

    /**
     * 获取输入的用户名
     */
    public String getAccount() {
        return (String) mUpdate.get("username");
    }

    /**
     * 获取当前的模式
     */
    public int getMode() {
        // Returns the register constant, independent of mMode.
        return MODE_REGISTER;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every result is handed to the presenter, such as the return from the country picker.
        mPresenter.onActivityResult(requestCode, resultCode, data);
    }

}
