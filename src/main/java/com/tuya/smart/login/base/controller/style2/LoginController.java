/*
 * Drives a template-rendered password login screen: text-field change events write into the shared
 * mUpdate map, which also seeds initialState and is pushed back to the item through updateState or
 * a rebuild and render. onChange works out from the username whether the login is by phone (a
 * value that parses as a long) or by email, and restyles the login button. onLogin hands the
 * credentials to LoginPresenter, and modelResult reacts to its outcome. The presenter also reports
 * country data through setCountry and initCountryForSocialLogin; the latter builds the
 * social-login entries that onSocialClick launches for a result. onLoginButtonView must capture
 * the button before onChange runs, since onChange styles that button directly.
 */
package com.tuya.smart.login.base.controller.style2;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.view.inputmethod.InputMethodManager;

import com.tuya.android.mist.flex.ItemController;
import com.tuya.android.mist.flex.MistItem;
import com.tuya.android.mist.flex.event.NodeEvent;
import com.tuya.android.mist.flex.node.button.MistButton;
import com.tuya.android.mist.flex.node.textfield.MistTextFieldView;
import com.tuya.android.mist.flex.template.TemplateObject;
import com.tuya.smart.android.common.utils.ValidatorUtil;
import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.network.TuyaSmartNetWork;
import com.tuya.smart.login.R;
import com.tuya.smart.login.base.activity.ForgetPasswordActivity;
import com.tuya.smart.login.base.activity.SmsLoginPhoneBindActivity;
import com.tuya.smart.login.base.view.ILoginHelperView;
import com.tuya.smart.login.base.view.ILoginView;
import com.syteno.stencil.app.Wgine;
import com.syteno.stencil.utils.ActivityHashMap;
import com.syteno.stencil.utils.PreferencesGlobalUtil;
import com.syteno.stencil.utils.PreferencesUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.ActivityNavigator;
import unnamed.AppConfigManager;
import unnamed.LoadingDialogUtil;
import unnamed.LoginPresenter;
import unnamed.SocialLoginResultHandler;
import unnamed.ToastUtil;

public class LoginController extends ItemController implements ILoginHelperView, ILoginView {

    /**
     * Request code used by onSocialClick; onActivityResult sends only this code to
     * SocialLoginResultHandler and passes every other code to the presenter.
     */
    private static final int REQUEST_SOCIAL_CODE = 11;

    protected Context mContext;


    protected Activity mActivity;

    protected Handler mHandler;

    private MistButton mLoginBtn;

    /**
     * Stays -1 until onChange classifies a valid username: 0 for a value Long.valueOf accepts, 1
     * for an email. onLogin treats any value other than 0 as mail.
     */
    protected int loginType = -1;

    /**
     * Holds both the typed values and the view flags (username, password, isEnable, secure,
     * country fields, social list); it is the one map copied into initialState and pushed with
     * updateState.
     */
    public Map mUpdate = new HashMap();
    private final LoginPresenter mLoginPresenter;


    public LoginController(MistItem item) {
        super(item);
        // mActivity is only set when the mist context is an Activity, otherwise it stays null.
        mContext = item.getMistContext().context;
        if (mContext instanceof Activity) {
            mActivity = (Activity) mContext;
        }

        // Bound to the context's main looper, so posted work runs on the UI thread.
        mHandler = new Handler(mContext.getMainLooper());
        mLoginPresenter = new LoginPresenter(mContext, this);
    }

    @Override
    public TemplateObject initialState() {
        TemplateObject templateObject = new TemplateObject();
        // Copies whatever has been collected so far, so a rebuilt item keeps the typed text and
        // flags instead of starting empty.
        if (mUpdate != null && mUpdate.size() > 0) {
            templateObject.putAll(mUpdate);
        }
        return templateObject;
    }


    public void onChange(NodeEvent event, Object item) {
        if (item != null) {
            // The event payload is a map whose "key" names the field that changed, such as
            // "username" or "password".
            String key = (String) ((Map) item).get("key");
            if(event.view != null && event.view instanceof MistTextFieldView) {
                MistTextFieldView editText = (MistTextFieldView) event.view;
                String value = editText.getText().toString();
                // Spaces are stripped only from the username, e.g. "138 0000 0000" is stored as
                // "13800000000"; the password is stored as typed.
                if(key.equals("username") && value.contains(" ")){
                    value = value.replace(" ", "");
                }
                mUpdate.put(key, value);
            }

            String username = (String) mUpdate.get("username");
            String password = (String) mUpdate.get("password");
            boolean isEnable = false;
            if (mUpdate.get("isEnable") != null) {
                isEnable = (Boolean)mUpdate.get("isEnable");
            }
            // Both fields must be non-empty. An email enables with type 1; otherwise a username
            // that Long.valueOf accepts enables with type 0. For example "abc" throws, leaving the
            // button disabled while loginType keeps its earlier value.
            if (!TextUtils.isEmpty(username) && !TextUtils.isEmpty(password)) {
                if(ValidatorUtil.isEmail(username)) {
                    loginType = 1;
                    isEnable = true;
                } else {
                    try {
                        Long.valueOf(username);
                        loginType = 0;
                        isEnable = true;
                    } catch (Exception e) {
                        isEnable = false;
                    }
                }
            } else {
                isEnable = false;
            }
            // The stored flag is what onLogin checks, and the button background mirrors it;
            // mLoginBtn must already have been captured by onLoginButtonView.
            mUpdate.put("isEnable", isEnable);
            if(isEnable) {
                mLoginBtn.setBackgroundResource(R.drawable.login_bg_dark_blue_style2);
            } else {
                mLoginBtn.setBackgroundResource(R.drawable.login_bg_dark_disable_style2);
            }
        }
    }



    public void onLogin(NodeEvent event, Object item) {
        Map configItem = mUpdate;
        Boolean isEnable = (Boolean) configItem.get("isEnable");
        // Proceeds only when the last onChange marked the inputs valid; a missing flag counts as
        // disabled.
        if(isEnable != null && isEnable) {
            String uid = (String) configItem.get("username");
            String pwd = (String) configItem.get("password");
            // Records the platform for later use: phone for type 0, mail for any other type.
            if(loginType == 0) {
                PreferencesGlobalUtil.set("platform_key", "platform_phone");
            } else {
                PreferencesGlobalUtil.set("platform_key", "platform_mail");
            }
            // Disabling before the request starts means a second tap cannot start another login;
            // modelResult case 16 re-enables the button after a failure.
            mUpdate.put("isEnable", false);
            LoadingDialogUtil.showLoading(event.context.context, R.string.logining);
            mLoginPresenter.login(uid, pwd, loginType);
            // Pushes the state and re-renders at once, so the button shows as disabled while the
            // request runs.
            mistItem.updateState(mUpdate);
            mistItem.buildDisplayNode();
            mistItem.render(event.context.context, null);
        }
    }

    public void selectCountryCode(NodeEvent event, Object item){
        mLoginPresenter.selectCountryCode();
    }

    public void onBack(NodeEvent event, Object item) {
        if(mContext instanceof  Activity) {
            Activity a = (Activity) mContext;
            a.onBackPressed();
        }
    }

    /**
     * 切换密码
     */
    public void switchPassword(NodeEvent event, Object item) {
        // A missing "secure" counts as false, so the first tap sets it to true and each later tap
        // flips it.
        Object object = mUpdate.get("secure");
        boolean secure = true;
        if (object != null && (Boolean) object) {
            secure = false;
        }
        mUpdate.put("secure", secure);
        updateState(mUpdate);
    }

    public void smsLogin(NodeEvent event, Object item) {
        Class aclass = SmsLoginPhoneBindActivity.class;
        Map extras = new HashMap();
        extras.put("mode", "phone_smslogin");
        // Opens the SMS login screen with mode "phone_smslogin", a title from resources and the
        // template name from the app config's SMS login entry.
        ActivityNavigator.navigate(aclass, (Activity)event.context.context,
                event.context.context.getString(R.string.ty_login_sms),
                AppConfigManager.getInstance().getConfig().getSmsLogin().getName(),
                "", extras, false, false, "style2", 0);
    }

    public void forgetPassword(NodeEvent event, Object item) {
        Class aclass = ForgetPasswordActivity.class;
        Map extras = new HashMap();
        ActivityNavigator.navigate(aclass, (Activity)event.context.context,
                event.context.context.getString(R.string.ty_login_forget_keyword_find),
                AppConfigManager.getInstance().getConfig().getFoundPassword().getName(),
                "", extras, false, false, "style2", 0);

    }

    /**
     * 选择国家区号
     */
    @Override
    public void setCountry(String countryName, String countryCode, String countryUrl, boolean isSame) {
        // The country is always stored, but the state is only pushed when isSame is false.
        mUpdate.put("countryName", countryName);
        mUpdate.put("countryCode", countryCode);
        if (!isSame) {
            updateState(mUpdate);
        }
    }

    public void stop() {

    }

    @Override
    public void modelResult(int what, Result result) {
        // Case 15 dismisses the loading dialog and resets login_from. Case 16 shows the error and
        // re-enables the button that onLogin disabled, so the user can retry.
        switch (what) {
            case 15: {
                LoadingDialogUtil.dismissLoading();
                PreferencesUtil.set("login_from", 0);
                break;
            }
            case 16: {
                LoadingDialogUtil.dismissLoading();
                ToastUtil.showErrorToast(mContext, result.error);
                mUpdate.put("isEnable", true);
                updateState(mUpdate);
                break;
            }
            default:
                break;
        }
    }

    /**
     * 初始化国家号码
     */
    @Override
    public void initCountryForSocialLogin(String countryNum) {
        // "86" selects the WeChat/QQ set and region AY; any other value selects Twitter/Facebook
        // and region AZ.
        initSocialLogin("86".equals(countryNum));
    }

    protected void initSocialLogin(boolean isCn) {
        boolean[] tips;
        String[] drawableRes;
        String[] rs;
        String[] keys;
        if (isCn) {
            // Each flag is true only when its key resource is non-empty; Twitter needs both the
            // key and the secret.
            tips = new boolean[]{
                    isExist(R.string.wxAppKey),
                    isExist(R.string.qqAppKey)

            };
            drawableRes = new String[]{
                    "login_wechat_style2",
                    "login_qq_style2"
            };
            rs = new String[]{
                    "@string/ty_login_wechat",
                    "@string/ty_login_qq"};
            keys = new String[]{
                    "social_wechat",
                    "social_qq"
            };
            Wgine.switchServer(TuyaSmartNetWork.RegionConfig.AY.name());

        } else {
            tips = new boolean[]{
                    isExist(R.string.twAppKey, R.string.twAppSecret),
                    isExist(R.string.fbAppKey)
            };
            drawableRes = new String[]{
                    "ty_login_twitter_style2",
                    "ty_login_facebook_style2"
            };
            rs = new String[]{
                    "@string/ty_login_tw",
                    "@string/ty_login_fb"
            };
            keys = new String[]{
                    "social_twitter",
                    "social_facebook"
            };
            Wgine.switchServer(TuyaSmartNetWork.RegionConfig.AZ.name());
        }

        // The four arrays are read with the same index, so they must stay in matching order.
        // isHideSocials stays true only when no provider is configured, and each entry keeps its
        // own attr flag.
        boolean isHide = true;
        List list = new ArrayList();
        for (int i = 0; i < tips.length; i++) {
            Map datas = new HashMap();
            datas.put("attr", tips[i]);
            if(tips[i]) {
                isHide = false;
            }
            datas.put("drawable", drawableRes[i]);
            datas.put("textRes", rs[i]);
            datas.put("tag", keys[i]);
            list.add(datas);
        }
        // Written only into mUpdate, with no updateState call, so these values show through the
        // next initialState or state push.
        mUpdate.put("isHideSocials", isHide);
        mUpdate.put("social", list);
    }


    private boolean isExist(int res0) {
        return !TextUtils.isEmpty(mistItem.getMistContext().context.getString(res0));
    }

    private boolean isExist(int res0, int res1) {
        return !TextUtils.isEmpty(mistItem.getMistContext().context.getString(res0)) && !TextUtils.isEmpty(mistItem.getMistContext().context.getString(res1));
    }

    public void onSocialClick(NodeEvent nodeEvent, Object item) {
        if(item != null) {
            // The payload is the index of the clicked entry in the "social" list, in the order
            // initSocialLogin built it.
            int i = (Integer)item;
            List<Map> config = (List<Map>) mUpdate.get("social");
            Map itemConfig = config.get(i);
            String tag = (String) itemConfig.get("tag");
            // The target activity is looked up under "social", and the entry's tag is passed as
            // platform_key.
            Intent intent = new Intent(mistItem.getMistContext().context, ActivityHashMap.getInstance().getActivityClass("social"));
            intent.putExtra("platform_key", tag);
            // r and key are parallel arrays; every credential string is sent whichever platform
            // was clicked.
            int[] r = new int[]{
                    R.string.wxAppKey,
                    R.string.qqAppKey,
                    R.string.twAppKey,
                    R.string.twAppSecret,
                    R.string.instagram_client_id,
                    R.string.instagram_client_secret,
                    R.string.instagram_redirect_uri
            };
            String[] key = new String[]{
                    "wx_app_id",
                    "qq_app_id",
                    "twitter_key",
                    "twitter_secret",
                    "instagram_id",
                    "instagram_secret",
                    "instagram_uri"
            };
            for (int j = 0; j < r.length; j++) {
                intent.putExtra(key[j], mistItem.getMistContext().context.getString(r[j]));
            }
            ((Activity)mistItem.getMistContext().context).startActivityForResult(intent, REQUEST_SOCIAL_CODE);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if(requestCode == REQUEST_SOCIAL_CODE) {
            if(resultCode == Activity.RESULT_OK) {
                SocialLoginResultHandler.handleResult(mContext);
            }
        } else {
            mLoginPresenter.onActivityResult(requestCode, resultCode, data);
        }
    }

    public void onLoginButtonView(NodeEvent nodeEvent, Object item){
        if(nodeEvent.view != null) {
            mLoginBtn = (MistButton) nodeEvent.view;
        }
    }

    /**
     * 隐藏软键盘
     */
    public void hideIMM() {
        InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        // The window token comes from the item view, so the keyboard is only hidden while that
        // view exists.
        if(mistItem.getItemView() != null) {
            imm.hideSoftInputFromWindow(mistItem.getItemView().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }



}
