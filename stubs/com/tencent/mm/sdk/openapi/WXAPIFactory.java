package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.tencent.mm.opensdk.constants.Build;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelmsg.SendAuth;

import standin.SignInServices;

/**
 * Stand-in for the old WeChat SDK's factory. Its client plays the WeChat app: a sign-in request
 * is let in by the WeChat account on this phone (SignInServices), and the answer goes back to
 * the app's PACKAGE.wxapi.WXEntryActivity in the form the WeChat open SDK reads.
 */
public class WXAPIFactory {

    /**
     * appId and checkSignature are both ignored here: sendReq uses only the id given to
     * registerApp, and WeChat's signature is never checked.
     */
    public static IWXAPI createWXAPI(final Context context, final String appId, boolean checkSignature) {
        return new IWXAPI() {
            private String registered;

            @Override
            public boolean isWXAppInstalled() {
                // Always true, where the SDK checks whether WeChat is installed.
                return true;
            }

            @Override
            public boolean registerApp(String id) {
                registered = id;
                return !TextUtils.isEmpty(id);
            }

            @Override
            public boolean sendReq(BaseReq req) {
                // Any request other than a sign-in gets false here, where the SDK would hand it to
                // WeChat.
                if (!(req instanceof SendAuth.Req) || TextUtils.isEmpty(registered)) {
                    return false;
                }
                SendAuth.Req auth = (SendAuth.Req) req;
                com.tencent.mm.opensdk.modelmsg.SendAuth.Resp resp = new com.tencent.mm.opensdk.modelmsg.SendAuth.Resp();
                resp.code = SignInServices.authorize("wechat", registered);
                resp.errCode = resp.code == null ? BaseResp.ErrCode.ERR_AUTH_DENIED : BaseResp.ErrCode.ERR_OK;
                resp.state = auth.state;
                resp.transaction = auth.transaction;
                Bundle bundle = new Bundle();
                resp.toBundle(bundle);
                String content = "weixin://sendresp?appid=" + registered;
                String wechat = "com.tencent.mm";
                Intent intent = new Intent();
                intent.setClassName(context.getPackageName(), context.getPackageName() + ".wxapi.WXEntryActivity");
                intent.putExtras(bundle);
                intent.putExtra("wx_token_key", "com.tencent.mm.openapi.token");
                intent.putExtra("_mmessage_content", content);
                intent.putExtra("_mmessage_sdkVersion", Build.SDK_INT);
                intent.putExtra("_mmessage_appPackage", wechat);
                intent.putExtra("_mmessage_checksum", com.tencent.mm.opensdk.channel.a.a.a(content, Build.SDK_INT, wechat));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
                return true;
            }
        };
    }
}
