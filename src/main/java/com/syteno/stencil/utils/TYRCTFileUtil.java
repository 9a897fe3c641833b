/*
 * Builds paths under StorageUtil's deletable cache folder: rn for React Native panels, fonts for
 * the icon font, and i18n for language files. Only the rn paths are created on demand. The font
 * and language paths are just names that callers test for existence.
 */
package com.syteno.stencil.utils;

import java.io.File;

import unnamed.FileUtil2;

/**
 * Where the React Native panels and the downloaded icon font are kept.
 */
public class TYRCTFileUtil {

    public static String RNUIStoragePath() {
        return RNUIStoragePath("");
    }

    /**
     * A folder under the React Native panels' folder, made if missing.
     */
    public static String RNUIStoragePath(String subPath) {
        // With an empty subPath this is the rn folder itself.
        File dir = new File(StorageUtil.getTuyaDeletableCacheDirectory(), "rn" + File.separator + subPath);
        dir.mkdirs();
        return dir.getAbsolutePath();
    }

    /**
     * The downloaded icon font file (it may not exist).
     */
    public static String getFontsFileName() {
        return StorageUtil.getTuyaDeletableCacheDirectory() + File.separator + "fonts" + File.separator + "iconfont.ttf";
    }

    /**
     * The language package of a product at the given time (it may not exist).
     */
    public static String getI18nFileName(String productId, long i18nTime) {
        // For example, product p1 at time 5 gives i18n/p1_5.json; a new time means a new file
        // name, so the older file is no longer found.
        return StorageUtil.getTuyaDeletableCacheDirectory() + File.separator + "i18n" + File.separator
                + productId + "_" + i18nTime + ".json";
    }

    public static boolean isI18nExists(String productId, long i18nTime) {
        return new File(getI18nFileName(productId, i18nTime)).exists();
    }

    /**
     * Clears what an unpacking of the panel left half done, so that only a whole panel is found.
     */
    public static void checkTheUi(String uiId, boolean isRn) {
        String root = isRn ? RNUIStoragePath() : WebViewUtils.h5UIStoragePath();
        // The unfinished unpack is named by the panel's id with temp appended, for example abc
        // becomes abctemp, in the rn or the h5 folder.
        File unfinished = new File(root, uiId + "temp");
        if (unfinished.exists()) {
            FileUtil2.delete(unfinished);
        }
    }
}
