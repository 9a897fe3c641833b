/*
 * Caches one latitude and longitude pair for the whole process, read on demand from the system
 * location service. Callers first get the instance, which records the context, then call
 * updateLocaltion to refresh and getLocation to read.
 */
package com.syteno.stencil.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import com.syteno.stencil.bean.location.LocationBean;

/**
 * Keeps the phone's last known position, taken from the system's location service.
 */
public class TuyaLocationManager {

    private static TuyaLocationManager instance;

    private Context context;
    private LocationBean location;

    public static synchronized TuyaLocationManager getInstance(Context context) {
        if (instance == null) {
            instance = new TuyaLocationManager();
        }
        // Stored on every call, not only the first, and always as the application context, so the
        // singleton doesn't keep an activity alive.
        instance.context = context.getApplicationContext();
        return instance;
    }

    /**
     * Null until a position has been read.
     */
    public LocationBean getLocation() {
        return location;
    }

    public void updateLocaltion() {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        try {
            // Only enabled providers are tried, in the order the system lists them. The first one
            // with a cached fix wins and ends the loop; if none has a fix, the old position stays.
            for (String provider : manager.getProviders(true)) {
                Location last = manager.getLastKnownLocation(provider);
                if (last != null) {
                    LocationBean bean = new LocationBean();
                    bean.setLat(last.getLatitude());
                    bean.setLon(last.getLongitude());
                    location = bean;
                    return;
                }
            }
        } catch (SecurityException e) {
            // no location permission: the last position stays
        }
    }
}
