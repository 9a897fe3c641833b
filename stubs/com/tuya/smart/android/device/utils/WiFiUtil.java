package com.tuya.smart.android.device.utils;

import android.content.Context;

import standin.Air;

/**
 * Stand-in for the vendor SDK's Wi-Fi helper, on the stand-in radio world (standin.Air).
 */
public class WiFiUtil {

    public static String getCurrentSSID(Context context) {
        return Air.get().getPhoneSsid();
    }

    public static boolean connect(Context context, String ssid, String password) {
        return Air.get().connectPhone(ssid, password);
    }

    public static void removeNetwork(Context context, String ssid) {
        Air.get().disconnectPhone(ssid);
    }
}
