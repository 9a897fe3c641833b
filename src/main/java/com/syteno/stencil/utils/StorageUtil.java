/*
 * Resolves two folders under the app's cache directory, creating them on each call, and measures
 * disk use by walking paths recursively.
 */
package com.syteno.stencil.utils;

import com.syteno.stencil.app.StencilApp;

import java.io.File;
import java.util.List;
import java.util.Locale;

/**
 * Where the app keeps files.
 */
public class StorageUtil {

    /**
     * The app's cache folder for files that may be thrown away (downloads), made if missing; it
     * ends with a separator.
     */
    public static String getTuyaDeletableCacheDirectory() {
        File dir = new File(StencilApp.context.getCacheDir(), "deletable");
        // An existing folder is left as it is.
        dir.mkdirs();
        return dir.getAbsolutePath() + File.separator;
    }

    /** The app's cache folder for files it keeps (panels, pages, texts), made if missing. */
    public static String getTuyaCacheDirectory() {
        File dir = new File(StencilApp.context.getCacheDir(), "tuya");
        dir.mkdirs();
        return dir.getAbsolutePath();
    }

    /** The size of the files under the paths, in megabytes ("1.25M"). */
    public static String getStorageSizeForM(List<String> paths) {
        long bytes = 0;
        for (String path : paths) {
            bytes += size(new File(path));
        }
        // For example, 1,310,720 bytes gives 1310720 / 1024 / 1024 = 1.25, shown as "1.25M";
        // Locale.US keeps the decimal point a dot.
        return String.format(Locale.US, "%.2fM", bytes / 1024f / 1024f);
    }

    private static long size(File file) {
        File[] children = file.listFiles();
        // listFiles gives null for a plain file and for a missing path, whose length is 0, so
        // missing paths add nothing.
        if (children == null) {
            return file.length();
        }
        long bytes = 0;
        for (File child : children) {
            bytes += size(child);
        }
        return bytes;
    }
}
