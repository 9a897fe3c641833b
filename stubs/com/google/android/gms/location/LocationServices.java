package com.google.android.gms.location;

import android.content.Context;

/**
 * Stand-in for Google Play services' location entry point (Play services are a host that cannot
 * run here): hands out the fused location client stand-in.
 */
public class LocationServices {

    public static FusedLocationProviderClient getFusedLocationProviderClient(Context context) {
        return new FusedLocationProviderClient(context);
    }
}
