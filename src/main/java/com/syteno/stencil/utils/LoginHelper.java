/*
 * Runs the steps around a session. afterLogin and onLogout each delegate to a fresh
 * StencilActionBusiness. reLogin signs out through the SDK, then routes to the screen registered
 * under the key login_register.
 */
package com.syteno.stencil.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.syteno.stencil.action.StencilActionBusiness;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.sdk.api.IResultCallback;

/**
 * What follows signing in and out.
 */
public class LoginHelper {

    /**
     * Binds push to the signed-in user, and binds and links the BLE mesh of the current home.
     */
    public static void afterLogin() {
        StencilActionBusiness business = new StencilActionBusiness();
        business.afterLoginBind();
        // The mesh is set up before its client is started.
        business.initMesh(TuyaSdk.getApplication());
        business.onStartMeshClient(TuyaSdk.getApplication());
    }

    /**
     * Signs the user out and opens the login screen; closes the calling screen unless told to keep
     * it.
     */
    public static void reLogin(final Activity activity, final boolean keepCurrent) {
        // Both callbacks do the same thing, so the user reaches the login screen even when signing
        // out fails.
        TuyaHomeSdk.getUserInstance().logout(new IResultCallback() {
            @Override
            public void onError(String code, String error) {
                gotoLogin(activity, keepCurrent);
            }

            @Override
            public void onSuccess() {
                gotoLogin(activity, keepCurrent);
            }
        });
    }

    private static void gotoLogin(Activity activity, boolean keepCurrent) {
        Class<? extends Activity> login = ActivityHashMap.getInstance().getActivityClass("login_register");
        // If no screen is registered for the key, nothing opens, yet the calling screen still
        // closes unless it is kept.
        if (login != null) {
            activity.startActivity(new Intent(activity, login));
        }
        if (!keepCurrent) {
            activity.finish();
        }
    }

    /**
     * Undoes what followed signing in: push is unbound from the user, the BLE mesh is let go, and
     * the modules hear of the logout.
     */
    public static void onLogout(Context context) {
        StencilActionBusiness business = new StencilActionBusiness();
        business.unRegister();
        business.onDestroyMesh(context);
        business.sendLogoutEvent();
    }
}
