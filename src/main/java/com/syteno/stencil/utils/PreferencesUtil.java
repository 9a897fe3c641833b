/*
 * Chooses the preferences file on every call from the SDK's current user, so the same key reads a
 * different value after signing in or out.
 */
package com.syteno.stencil.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.syteno.stencil.app.StencilApp;
import com.tuya.smart.android.user.bean.User;
import com.tuya.smart.home.sdk.TuyaHomeSdk;

/**
 * The signed-in user's settings: each account has its own file, one more for nobody signed in.
 */
public class PreferencesUtil {

    private static SharedPreferences prefs() {
        User user = TuyaHomeSdk.getUserInstance().getUser();
        // For example, uid u1 uses preferences_u1; with no user the file is preferences_guest.
        String owner = user == null ? "guest" : user.getUid();
        return StencilApp.context.getSharedPreferences("preferences_" + owner, Context.MODE_PRIVATE);
    }

    public static void set(String key, String value) {
        // Writes go to the file chosen at call time; a later sign-in doesn't move the value.
        prefs().edit().putString(key, value).apply();
    }

    public static void set(String key, int value) {
        prefs().edit().putInt(key, value).apply();
    }

    public static String getString(String key) {
        // Missing keys read as null, 0, or the given default.
        return prefs().getString(key, null);
    }

    public static int getInt(String key) {
        return prefs().getInt(key, 0);
    }

    public static int getInt(String key, int defValue) {
        return prefs().getInt(key, defValue);
    }

    public static boolean getBoolean(String key, boolean defValue) {
        return prefs().getBoolean(key, defValue);
    }
}
