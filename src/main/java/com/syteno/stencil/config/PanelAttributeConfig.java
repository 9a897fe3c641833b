/*
 * Each check ANDs the device's attribute with one bit and answers false for a null device.
 * Example: attribute 5 (binary 101) has bits 1 and 4 set, so isSupportEcho and isSupportIFTTT
 * return true and isSupportGoogleHome returns false.
 */
package com.syteno.stencil.config;

import android.content.Context;

import com.tuya.smart.sdk.bean.DeviceBean;

/**
 * Which voice assistants and services a device's product works with: bits of the product's
 * attribute, 1 Amazon Echo, 2 Google Home, 4 IFTTT.
 */
public final class PanelAttributeConfig {
    private static final int ECHO = 1;
    private static final int GOOGLE_HOME = 2;
    private static final int IFTTT = 4;

    /**
     * Private constructor, so the class offers only its static checks.
     */
    private PanelAttributeConfig() {
    }

    public static boolean isSupportEcho(Context context, DeviceBean dev) {
        return dev != null && (dev.getAttribute() & ECHO) != 0;
    }

    public static boolean isSupportGoogleHome(Context context, DeviceBean dev) {
        return dev != null && (dev.getAttribute() & GOOGLE_HOME) != 0;
    }

    public static boolean isSupportIFTTT(Context context, DeviceBean dev) {
        return dev != null && (dev.getAttribute() & IFTTT) != 0;
    }
}
