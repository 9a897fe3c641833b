/*
 * Builds paths inside the h5 folder of the deletable cache directory, making the folders on each
 * call, and checks whether a panel id has its index.html there.
 */
package com.syteno.stencil.utils;

import java.io.File;

/**
 * Where the web (H5) panels are kept.
 */
public class WebViewUtils {

    public static String h5UIStoragePath() {
        // An empty subPath gives the h5 folder itself.
        return h5UIStoragePath("");
    }

    /**
     * A folder under the web panels' folder, made if missing.
     */
    public static String h5UIStoragePath(String subPath) {
        File dir = new File(StorageUtil.getTuyaDeletableCacheDirectory(), "h5" + File.separator + subPath);
        // This runs on every path request, so isH5UIExists also makes the h5 folder.
        dir.mkdirs();
        return dir.getAbsolutePath();
    }

    /**
     * True when the panel is on the phone: its folder holds index.html.
     */
    public static boolean isH5UIExists(String uiId) {
        return new File(h5UIStoragePath(), uiId + File.separator + "index.html").exists();
    }
}
