/*
 * Holds static helpers; the one here wraps the runtime permission check and the permission request
 * in a single call.
 */
package com.tuya.smart.camera.utils;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import unnamed.ToastUtil;

/**
 * The camera module's helpers.
 */
public class Constants {

    /**
     * Asks for the permission unless it is held, first saying why (tipResId) when the user has
     * refused it before. True when it is held already.
     */
    public static boolean requestPermission(Activity activity, String permission, int requestCode, int tipResId) {
        if (ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        // True only after the user has refused once without choosing never to be asked again. On a
        // first request it is false and no tip is shown.
        if (ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
            ToastUtil.showToast(activity, tipResId);
        }
        // The answer comes back to the activity's onRequestPermissionsResult with this
        // requestCode.
        ActivityCompat.requestPermissions(activity, new String[]{permission}, requestCode);
        return false;
    }
}
