package com.tuya.smart.android.user;

import com.tuya.smart.android.user.bean.User;

import standin.Cloud;

/**
 * Stand-in for the vendor SDK's user manager, answering from the cloud stand-in.
 */
public class TuyaSmartUserManager {

    private static final TuyaSmartUserManager instance = new TuyaSmartUserManager();

    public static TuyaSmartUserManager getInstance() {
        return instance;
    }

    public boolean isLogin() {
        return Cloud.get().getCurrentUser() != null;
    }

    public User getUser() {
        return Cloud.get().getCurrentUser();
    }
}
