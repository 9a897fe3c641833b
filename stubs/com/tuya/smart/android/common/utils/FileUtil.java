package com.tuya.smart.android.common.utils;

import java.io.File;

/**
 * Stand-in for the vendor SDK's file helpers.
 */
public class FileUtil {

    public static boolean isExists(String path) {
        return path != null && new File(path).exists();
    }

    /** Deletes the file; false when it could not. */
    public static boolean deleteFileSafely(File file) {
        return file != null && file.delete();
    }
}
