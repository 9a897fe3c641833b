package com.google.android.gms.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;

/**
 * Stand-in for Google Play services' availability check (the served class needs AndroidX, which
 * the build leaves out): the phone here is the normal host, one with Google Play services (their
 * map and fused location client are the stand-ins in com.google.android.gms.maps and .location).
 */
public class GoogleApiAvailability {
    private static final GoogleApiAvailability instance = new GoogleApiAvailability();

    public static GoogleApiAvailability getInstance() {
        return instance;
    }

    public int isGooglePlayServicesAvailable(Context context) {
        return ConnectionResult.SUCCESS;
    }

    /** Google Play services are present, so there is no error for the user to resolve. */
    public boolean isUserResolvableError(int errorCode) {
        return false;
    }

    public Dialog getErrorDialog(Activity activity, int errorCode, int requestCode) {
        // Always an empty, untitled dialog whatever the code, where Google's returns null for a
        // code that is not resolvable.
        return new AlertDialog.Builder(activity).create();
    }
}
