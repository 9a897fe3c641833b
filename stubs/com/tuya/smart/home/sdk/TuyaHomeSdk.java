package com.tuya.smart.home.sdk;

import android.app.Application;

import com.tuya.smart.android.user.TuyaSmartUserManager;
import com.tuya.smart.sdk.TuyaSdk;

/**
 * Stand-in for the vendor's home SDK entry point.
 */
public class TuyaHomeSdk {

    public static void init(Application application) {
        TuyaSdk.init(application);
    }

    public static TuyaSmartUserManager getUserInstance() {
        return TuyaSmartUserManager.getInstance();
    }
}
