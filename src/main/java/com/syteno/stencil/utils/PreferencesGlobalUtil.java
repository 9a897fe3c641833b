/*
 * Gives static access to one private preferences file, preferences_global, which doesn't depend on
 * the signed-in account. Writes use apply, so memory is updated at once and disk in the
 * background.
 */
package com.syteno.stencil.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.syteno.stencil.app.StencilApp;

/**
 * The app's settings kept on this phone whoever is signed in.
 */
public class PreferencesGlobalUtil {

    private static SharedPreferences prefs() {
        return StencilApp.context.getSharedPreferences("preferences_global", Context.MODE_PRIVATE);
    }

    public static void set(String key, String value) {
        prefs().edit().putString(key, value).apply();
    }

    public static void set(String key, boolean value) {
        prefs().edit().putBoolean(key, value).apply();
    }

    public static void set(String key, long value) {
        prefs().edit().putLong(key, value).apply();
    }

    public static String getString(String key) {
        // Missing keys read as null, false or 0 by type, so callers can't tell an unset long from
        // a stored 0.
        return prefs().getString(key, null);
    }

    public static boolean getBoolean(String key) {
        return prefs().getBoolean(key, false);
    }

    public static long getLong(String key) {
        return prefs().getLong(key, 0L);
    }

    public static void remove(String key) {
        prefs().edit().remove(key).apply();
    }
}
