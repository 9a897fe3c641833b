package com.syteno.stencil.app;

import android.content.Context;

import com.tuya.smart.home.sdk.TuyaHomeSdk;

import unnamed.RouterManager;

/**
 * The Application named in the manifest: starts the SDK and the router with every provider.
 */
public class StencilApp extends SmartApplication {

    /** The cloud environment the app talks to. */
    public enum EnvConfig {
        ONLINE
    }

    public static Context context;

    /** The app's name as the user sees it. */
    public static String appName;

    @Override
    public void onCreate() {
        super.onCreate();
        context = this;
        appName = getString(com.syteno.stencil.R.string.app_name);
        TuyaHomeSdk.init(this);
        RouterManager.getInstance();
    }
}
