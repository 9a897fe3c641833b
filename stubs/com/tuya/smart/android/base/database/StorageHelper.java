package com.tuya.smart.android.base.database;

import android.content.Context;

import com.tuya.smart.sdk.TuyaSdk;

/**
 * Stand-in for the vendor SDK's small key-value store on the phone (shared preferences here).
 */
public class StorageHelper {

    public static int getIntValue(String key, int defValue) {
        return TuyaSdk.getApplication().getSharedPreferences("tuya_storage", Context.MODE_PRIVATE).getInt(key, defValue);
    }
}
