package com.google.firebase.iid;

import android.provider.Settings;

import com.tuya.smart.sdk.TuyaSdk;

/**
 * Stand-in for Firebase's app instance id: the token that reaches this app on this phone, made
 * from the phone's id, until it is deleted.
 */
public class FirebaseInstanceId {
    private static final FirebaseInstanceId instance = new FirebaseInstanceId();
    private String token;

    public static FirebaseInstanceId getInstance() {
        return instance;
    }

    public synchronized String getToken() {
        if (token == null) {
            String phoneId = Settings.Secure.getString(TuyaSdk.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID);
            // Made locally on first call and never null, unlike Firebase's, which can be; nanoTime
            // makes each new token differ.
            token = "fcm" + Integer.toHexString(String.valueOf(phoneId).hashCode() + (int) System.nanoTime());
        }
        return token;
    }

    public synchronized void deleteInstanceId() {
        token = null;
    }
}
