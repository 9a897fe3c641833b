package com.tuya.smart.android.common.utils;

/**
 * Stand-in for the vendor SDK's hex helper.
 */
public class HexUtil {

    /** Lower-case hex, two digits a byte; "" for null. */
    public static String bytesToHexString(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        if (bytes != null) {
            for (byte b : bytes) {
                sb.append(String.format("%02x", b));
            }
        }
        return sb.toString();
    }
}
