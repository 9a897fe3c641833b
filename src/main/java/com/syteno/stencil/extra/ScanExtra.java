/*
 * Resolves the scan route's activity class and, if one is registered, starts it through
 * ActivityUtils with request code 912 and the caller's from tag. An unregistered route returns
 * without starting anything.
 */
package com.syteno.stencil.extra;

import android.app.Activity;
import android.content.Intent;

import com.syteno.stencil.utils.ActivityHashMap;
import com.syteno.stencil.utils.ActivityUtils;

/**
 * Opens the code scanner ("scan" route) for a caller, with where it came from; the id of a device
 * bound by its scanned code comes back to the caller under request 912.
 */
public class ScanExtra {

    public static void gotoScanActivity(Activity activity, String from) {
        Class<? extends Activity> scan = ActivityHashMap.getInstance().getActivityClass("scan");
        if (scan == null) {
            return;
        }
        Intent intent = new Intent(activity, scan);
        intent.putExtra("from", from);
        ActivityUtils.startActivityForResult(activity, intent, 912, 0, false);
    }
}
