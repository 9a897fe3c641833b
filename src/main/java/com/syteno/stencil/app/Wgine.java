/*
 * Exposes the cloud environment, which is fixed at ONLINE because no shown code changes it, and
 * switches the region that SDK requests use.
 */
package com.syteno.stencil.app;

import com.tuya.smart.android.network.TuyaSmartNetWork;

/**
 * The app's cloud environment and the region its requests go to.
 */
public class Wgine {

    private static StencilApp.EnvConfig env = StencilApp.EnvConfig.ONLINE;

    public static StencilApp.EnvConfig getEnv() {
        return env;
    }

    /**
     * regionName is a TuyaSmartNetWork.RegionConfig name, e.g. "AY".
     */
    public static void switchServer(String regionName) {
        // The name must exactly match a RegionConfig constant.
        TuyaSmartNetWork.switchRegion(TuyaSmartNetWork.RegionConfig.valueOf(regionName));
    }
}
