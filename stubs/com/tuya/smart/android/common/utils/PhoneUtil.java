package com.tuya.smart.android.common.utils;

import android.content.Context;
import android.provider.Settings;

/**
 * Stand-in for the vendor SDK's phone helpers: the id of this phone.
 */
public class PhoneUtil {

    public static String getDeviceID(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
