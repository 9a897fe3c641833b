package com.tuya.smart.android.common.utils;

import java.util.regex.Pattern;

/**
 * Stand-in for the vendor SDK's input checks.
 */
public class ValidatorUtil {

    private static final Pattern EMAIL = Pattern.compile("[\\w.%+-]+@[\\w-]+(\\.[\\w-]+)*\\.[A-Za-z]{2,}");

    public static boolean isEmail(String text) {
        return text != null && EMAIL.matcher(text).matches();
    }
}
