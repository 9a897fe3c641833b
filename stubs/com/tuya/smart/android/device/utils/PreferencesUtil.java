package com.tuya.smart.android.device.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.tuya.smart.sdk.TuyaSdk;

/**
 * Stand-in for the vendor SDK's own settings file of this phone.
 */
public class PreferencesUtil {

    private static SharedPreferences prefs() {
        return TuyaSdk.getApplication().getSharedPreferences("tuya_sdk_preferences", Context.MODE_PRIVATE);
    }

    public static int getInt(String key) {
        return prefs().getInt(key, 0);
    }

    public static void set(String key, int value) {
        prefs().edit().putInt(key, value).apply();
    }
}
