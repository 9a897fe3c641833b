package com.tuya.smart.android.common.utils;

import android.content.Context;

import java.util.Locale;
import java.util.TimeZone;

/**
 * Stand-in for the vendor SDK's common helper: the phone's language and time zone.
 */
public class TyCommonUtil {

    public static String getLang(Context context) {
        Locale locale = context.getResources().getConfiguration().locale;
        return locale.getLanguage();
    }

    public static String getTimeZoneId() {
        return TimeZone.getDefault().getID();
    }
}
