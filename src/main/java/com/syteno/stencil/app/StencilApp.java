package com.syteno.stencil.app;

import android.content.Context;

import com.tuya.smart.home.sdk.TuyaHomeSdk;

import unnamed.RouterManager;

/**
 * The Application named in the manifest: starts the SDK and the router with every provider.
 */
public class StencilApp extends SmartApplication {

    public static Context context;

    @Override
    public void onCreate() {
        super.onCreate();
        context = this;
        TuyaHomeSdk.init(this);
        RouterManager.getInstance();
    }
}
