package com.facebook.soloader;

import android.content.Context;

/**
 * Stand-in for the device's native-library loader (the served one reads the app's native
 * library folder, which a JVM host does not have): nothing to unpack, and a library is looked up
 * on the host's own library path.
 */
public class SoLoader {

    public static void init(Context context, int flags) {
    }

    public static void init(Context context, boolean nativeExopackage) {
    }

    public static boolean loadLibrary(String shortName) {
        System.loadLibrary(shortName);
        return true;
    }
}
