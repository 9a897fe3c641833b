/*
 * Receives WeChat SDK callbacks and routes them. On create and on every new intent, initData reads
 * the app key from the theme, builds and registers an IWXAPI, and has it parse the intent, which
 * calls back into onReq or onResp on this activity. Auth responses end in either a failure toast
 * or, on success, an auth code passed to the social login manager. Share responses are forwarded
 * to MallProvider through the router, and the activity closes.
 */
package com.tuya.smart.wxapi;

import android.content.Intent;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.widget.Toast;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tuya.blelib.R;
import com.syteno.stencil.base.activity.BaseActivity;

import unnamed.ActionParams;
import unnamed.RouterManager;
import unnamed.SocialLoginManager;

/**
 * 得到微信启动再连接的时候通信，只要处理callBack.BaseResp
 */

public class WXEntryActivity extends BaseActivity implements IWXAPIEventHandler {

    public static final String TAG="WXEntryActivity";

    private IWXAPI api;
    private SocialLoginManager socialLoginManager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initData(getIntent());
    }

    private void initData(Intent intent){
        // The key comes from the wechat_app_key theme attribute, and the TypedArray is recycled
        // right after reading because it is a pooled resource.
        TypedArray arr=obtainStyledAttributes(new int[]{R.attr.wechat_app_key});
        String wcAppKey=arr.getString(0);
        arr.recycle();
        // Signature checking is turned off, and the same key is registered before handleIntent is
        // given this activity as the handler.
        api = WXAPIFactory.createWXAPI(this, wcAppKey, false);
        api.registerApp(wcAppKey);
        api.handleIntent(intent, this);
    }

    @Override
    public boolean needLogin() {
        return false;
    }

    @Override
    public String getPageName() {
        return "WXEntryActivity";
    }

    @Override
    protected boolean isDefaultScreenOrientation() {
        return false;
    }

    @Override
    public void onReq(BaseReq baseReq) {

    }

    /**
     * 处理登录认证和分享结果，其余未处理
     */
    @Override
    public void onResp(BaseResp baseResp) {
        // Only auth and send-to-WeChat responses are handled; any other type is ignored.
        switch(baseResp.getType()){
            case ConstantsAPI.COMMAND_SENDAUTH:
                initLoginResult(baseResp);
                break;
            case ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX:
                responseShare(baseResp);
                finish();
                break;
        }
    }

    private void responseShare(BaseResp resp) {
        // The raw BaseResp is sent under share_data, with the application context, to
        // MallProvider's response_wx_share action.
        ActionParams params=new ActionParams("MallProvider","response_wx_share");
        params.setContext(getApplicationContext());
        params.setParam("share_data", resp);
        RouterManager.getInstance().invokeAction(params);
    }

    /**
     * 处理登录结果
     */
    private void initLoginResult(BaseResp resp){
        String result;
        // A user cancel maps to login_failed, ERR_OK to login_success, and every other code to
        // login_denied.
        switch(resp.errCode){
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                result=getString(com.syteno.sample.R.string.login_failed);
                break;
            case BaseResp.ErrCode.ERR_OK:
                result=getString(com.syteno.sample.R.string.login_success);
                break;
            default:
                result=getString(com.syteno.sample.R.string.login_denied);
                break;
        }
        if(resp.errCode!=BaseResp.ErrCode.ERR_OK){
            Toast.makeText(this, result, Toast.LENGTH_LONG).show();
            finish();
            return;
        }
        // The class must be exactly SendAuth.Resp and its state must equal airtake_login_auth
        // before the code reaches onWechatCode; otherwise nothing further happens.
        if(resp.getClass().equals(SendAuth.Resp.class)){
            SendAuth.Resp code= (SendAuth.Resp) resp;
             if(code.state.equals("airtake_login_auth")){
                 socialLoginService().onWechatCode(this,code.code);
             }
        }
    }

    private SocialLoginManager socialLoginService(){
        // Created on first use and then reused from the field.
        if(socialLoginManager==null){
            socialLoginManager= SocialLoginManager.getInstance(this,getApplicationContext(),null);
        }
        return socialLoginManager;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent calls return the new intent; the API is then rebuilt and
        // the new intent handled.
        this.setIntent(intent);
        initData(intent);
    }
}
