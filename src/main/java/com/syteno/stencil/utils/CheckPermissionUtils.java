/*
 * Wraps runtime-permission checks around one activity. A check returns true at once when the
 * permission is granted; otherwise it starts the system request and returns false. The caller then
 * passes the system's answer into this class's onRequestPermissionsResult to learn the outcome. A
 * fragment variant routes the answer to the fragment, and a static helper reads the manifest to
 * see whether a permission is declared at all.
 */
package com.syteno.stencil.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;

/**
 * Runtime permissions of a screen: checks one, asking the user for it when it is missing.
 */
public class CheckPermissionUtils {

    private final Activity activity;

    public CheckPermissionUtils(Activity activity) {
        this.activity = activity;
    }

    /**
     * True when granted; otherwise asks for it, the answer coming to the activity's
     * onRequestPermissionsResult under the request code, and returns false.
     */
    public boolean checkSinglePermission(String permission, int requestCode) {
        if (ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        // The system request is asynchronous, so false here means pending, not denied.
        ActivityCompat.requestPermissions(activity, new String[]{permission}, requestCode);
        return false;
    }

    /** True when granted; never asks. */
    public boolean checkSinglePermissionWithoutRequest(String permission) {
        return ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * As checkSinglePermission, but the answer comes to the fragment's onRequestPermissionsResult.
     */
    public boolean checkSinglePermissionWhitFragment(Fragment fragment, String permission, int requestCode) {
        if (checkSinglePermissionWithoutRequest(permission)) {
            return true;
        }
        // Asked through the fragment so that its own callback, not the activity's, receives the
        // result under this request code.
        fragment.requestPermissions(new String[]{permission}, requestCode);
        return false;
    }

    /** True when every permission asked was granted. */
    public boolean onRequestPermissionsResult(String[] permissions, int[] grantResults) {
        // An empty result, which the system sends when the request is cancelled, counts as not
        // granted.
        if (grantResults.length == 0) {
            return false;
        }
        // One denial among several answers, for example granted then denied, gives false.
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /** Whether the app's manifest declares the permission. */
    public static boolean checkIsRegistPer(Context context, String permission) {
        try {
            // GET_PERMISSIONS fills requestedPermissions with the manifest's declared permissions;
            // without that flag the array stays null.
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(),
                    PackageManager.GET_PERMISSIONS);
            if (info.requestedPermissions != null) {
                for (String p : info.requestedPermissions) {
                    if (p.equals(permission)) {
                        return true;
                    }
                }
            }
        } catch (PackageManager.NameNotFoundException ignored) {
        }
        // Also reached when the app's own package can't be found, which counts as not declared.
        return false;
    }

    public boolean hasPermission(String permission) {
        return checkSinglePermissionWithoutRequest(permission);
    }

    /**
     * True when granted; otherwise asks for it (the answer comes to the activity under the request
     * code) and returns false. The reason tells the user why it is asked.
     */
    public static boolean requestPermission(Activity activity, String permission, int requestCode, String reason) {
        // Builds a one-off helper for the activity, so the answer still comes back to that
        // activity's onRequestPermissionsResult.
        return new CheckPermissionUtils(activity).checkSinglePermission(permission, requestCode);
    }
}
