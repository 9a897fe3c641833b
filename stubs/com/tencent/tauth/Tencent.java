package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

import standin.SignInServices;

/**
 * Stand-in for the QQ SDK's client. It plays the QQ app: a sign-in is let in by the QQ account on
 * this phone (SignInServices) and answered on the main thread with the account's openid and an
 * access token.
 */
public class Tencent {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final String appId;
    private String accessToken;

    private Tencent(String appId) {
        this.appId = appId;
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(appId);
    }

    /**
     * True for any token held, with no expiry check like the SDK's.
     */
    public boolean isSessionValid() {
        return accessToken != null;
    }

    public void logout(Context context) {
        accessToken = null;
    }

    public int login(Activity activity, String scope, final IUiListener listener) {
        accessToken = SignInServices.authorize("qq", appId);
        // Only openid and access_token are set, where the QQ SDK's answer also carries fields such
        // as expires_in.
        final JSONObject answer = new JSONObject();
        try {
            answer.put("openid", SignInServices.account("qq"));
            answer.put("access_token", accessToken);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                if (accessToken == null) {
                    listener.onError(new UiError(-1, "no app id", null));
                } else {
                    listener.onComplete(answer);
                }
            }
        });
        return 0;
    }

    /** The QQ app's answer delivered as an activity result ("key_response", JSON). */
    public boolean handleLoginData(Intent data, IUiListener listener) {
        String response = data == null ? null : data.getStringExtra("key_response");
        if (response == null) {
            return false;
        }
        try {
            listener.onComplete(new JSONObject(response));
        } catch (JSONException e) {
            listener.onError(new UiError(-4, e.getMessage(), response));
        }
        return true;
    }
}
