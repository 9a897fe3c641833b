/*
 * Receives WeChat SDK callbacks for login and sharing. On creation the activity reads the app key
 * from a theme attribute, then builds and registers the API object. It hands the launching intent
 * to that object, which calls back onResp. onNewIntent replaces the intent and dispatches it the
 * same way, so it depends on onCreate having set api. Share responses go through the router to a
 * mall provider action and the page closes. Auth responses show a toast and close on failure, or
 * pass the returned code to the social login manager on success when the state tag matches.
 */
package com.cyleto.neu.smarthome.wxapi;

import android.content.Intent;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.widget.Toast;

import com.cyleto.neu.smarthome.R;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.syteno.stencil.base.activity.BaseActivity;

import unnamed.ActionParams;
import unnamed.RouterManager;
import unnamed.SocialLoginManager;

/**
 * 微信登录与分享回调页面
 *
 */

public class WXEntryActivity extends BaseActivity implements IWXAPIEventHandler {

    /**
     * Created in initData during onCreate; onNewIntent uses it without a null check.
     */
    private IWXAPI api;
    public static final String TAG = "WXEntryActivity";
    /**
     * Created lazily by socialLoginService, so it stays null until a successful auth response with
     * the matching state arrives.
     */
    private SocialLoginManager socialLoginManager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initData();

    }

    @Override
    public boolean needLogin() {
        // Returns false because this page is itself part of completing the login flow.
        return false;
    }

    private void initData() {

        // The key comes from the theme attribute wechat_app_key, so the activity's theme must
        // define it; the TypedArray is recycled right after the single read.
        TypedArray typedArray = obtainStyledAttributes(new int[]{R.attr.wechat_app_key});
        String appKey = typedArray.getString(0);
        typedArray.recycle();

        api = WXAPIFactory.createWXAPI(this, appKey, false);
        api.registerApp(appKey);
        // The SDK parses the intent and calls onReq or onResp on this activity.
        api.handleIntent(getIntent(), this);
    }

    @Override
    public String getPageName() {
        return TAG;
    }

    @Override
    public void onReq(BaseReq baseReq) {

    }

    @Override
    public void onResp(BaseResp baseResp) {

        switch (baseResp.getType()) {
            case ConstantsAPI.COMMAND_SENDAUTH:
                // 微信登录的时候回调
                initLoginResult(baseResp);
                break;
            case ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX:
                // 微信分享的时候回调
                responseShare(baseResp);
                // Only the share branch closes the page here; the login branch closes it only on
                // failure.
                finish();
                break;
            default:
                break;
        }
    }

    private void responseShare(BaseResp baseResp) {
        // Hands the raw share response to the MallProvider action response_wx_share, with the
        // application context rather than this activity.
        ActionParams params = new ActionParams("MallProvider", "response_wx_share");
        params.setContext(getApplicationContext());
        params.setParam("share_data", baseResp);
        RouterManager.getInstance().invokeAction(params);
    }

    private void initLoginResult(BaseResp resp) {
        String result = "";
        // User cancel maps to login_failed, ERR_OK to login_success and any other code to
        // login_denied; the text is only shown in the failure branch below.
        switch (resp.errCode) {
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                result = getString(R.string.login_failed);
                break;
            case BaseResp.ErrCode.ERR_OK:
                result = getString(R.string.login_success);
                break;
            default:
                result = getString(R.string.login_denied);
                break;
        }

        // On failure the toast is shown and the page closes; on success nothing is shown and the
        // page stays open.
        if (resp.errCode != BaseResp.ErrCode.ERR_OK) {
            Toast.makeText(this, result, Toast.LENGTH_LONG).show();
            finish();
        } else {
            // The class check is exact, so a subclass of SendAuth.Resp skips this branch; the code
            // is forwarded only when the state equals airtake_login_auth.
            if (resp.getClass().equals(SendAuth.Resp.class)) {
                SendAuth.Resp authResp = (SendAuth.Resp) resp;
                if (authResp.state.equals("airtake_login_auth")) {
                    socialLoginService().onWechatCode(this, authResp.code);
                }
            }
        }
    }

    @Override
    protected boolean isDefaultScreenOrientation() {
        return false;
    }

    private SocialLoginManager socialLoginService() {
        if (socialLoginManager == null) {
            // Built once per activity instance from this activity, the application context and a
            // null third argument.
            socialLoginManager = SocialLoginManager.getInstance(this,
                    this.getApplicationContext(), null);
        }
        return socialLoginManager;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent calls return the new intent before handleIntent
        // dispatches it.
        setIntent(intent);
        api.handleIntent(intent, this);
    }
}
