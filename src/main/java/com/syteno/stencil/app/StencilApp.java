/*
 * Starts the whole app in a fixed order. The superclass first begins tracking screens. Then the
 * static shortcuts (instance, context, process name and app name) are filled in, the SDK is
 * initialised, and finally the router, image loading and push are set up. Anything that reads
 * these statics must run after onCreate.
 */
package com.syteno.stencil.app;

import android.content.Context;

import com.syteno.stencil.action.StencilActionBusiness;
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

    /** The name of the process the app runs in. */
    public static String PROCESS_NAME;

    private static StencilApp instance;

    public static StencilApp getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set after super.onCreate, so getInstance and context are null during the superclass's
        // own start-up.
        instance = this;
        context = this;
        PROCESS_NAME = getApplicationInfo().processName;
        appName = getString(com.syteno.stencil.R.string.app_name);
        // The SDK is initialised before the router and push setup below, which come after it.
        TuyaHomeSdk.init(this);
        // The returned instance is not kept; the call is made once here during start-up.
        RouterManager.getInstance();
        new StencilActionBusiness().initFresco(this);
        new StencilActionBusiness().initPush();
    }

    /** The small icon of the app's notifications. */
    public int getPushIconResId() {
        return com.syteno.stencil.R.drawable.push_icon;
    }
}
