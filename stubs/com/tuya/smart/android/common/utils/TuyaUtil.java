package com.tuya.smart.android.common.utils;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.util.Locale;

/**
 * Stand-in for the vendor SDK's helpers: the phone's country (ISO code, lower case), version
 * checks.
 */
public class TuyaUtil {

    /** The SIM's country, else the phone's locale's, else defValue. */
    public static String getCountryCode(Context context, String defValue) {
        TelephonyManager telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String country = telephony == null ? null : telephony.getSimCountryIso();
        if (TextUtils.isEmpty(country)) {
            country = Locale.getDefault().getCountry();
        }
        return TextUtils.isEmpty(country) ? defValue : country.toLowerCase(Locale.US);
    }

    /** True when the gateway's version is known and older than the version given. */
    public static boolean checkHgwLastVersion(String version, float lastVersion) {
        return isOlder(version, lastVersion);
    }

    /** True when the device's protocol version is known and older than the version given. */
    public static boolean checkPvLastVersion(String pv, float lastVersion) {
        return isOlder(pv, lastVersion);
    }

    private static boolean isOlder(String version, float lastVersion) {
        if (TextUtils.isEmpty(version)) {
            return false;
        }
        try {
            return Float.parseFloat(version) < lastVersion;
        } catch (NumberFormatException e) {
            return false;
        }
    }
}
