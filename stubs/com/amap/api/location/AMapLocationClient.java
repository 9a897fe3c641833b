package com.amap.api.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for AMap's location client: answers, on the main thread, with the phone's last known
 * position from the system's location service (error 12 when there is none or no permission).
 */
public class AMapLocationClient {

    private final Context context;
    private final Handler main = new Handler(Looper.getMainLooper());
    private AMapLocationListener listener;
    private boolean started;

    public AMapLocationClient(Context context) {
        this.context = context.getApplicationContext();
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    /**
     * The option is ignored in this stub, unlike AMap, which applies it.
     */
    public void setLocationOption(AMapLocationClientOption option) {
    }

    /**
     * Answers once with the system's last known fix, read at start, unlike AMap, which locates the
     * device itself.
     */
    public void startLocation() {
        started = true;
        final AMapLocation fix = lastKnown();
        main.post(new Runnable() {
            @Override
            public void run() {
                if (started && listener != null) {
                    listener.onLocationChanged(fix);
                }
            }
        });
    }

    private AMapLocation lastKnown() {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        try {
            for (String provider : manager.getProviders(true)) {
                Location last = manager.getLastKnownLocation(provider);
                if (last != null) {
                    return new AMapLocation(last);
                }
            }
        } catch (SecurityException e) {
            return new AMapLocation("lbs", 12, e.getMessage());
        }
        return new AMapLocation("lbs", 12, "no location");
    }

    public void stopLocation() {
        started = false;
    }

    public void onDestroy() {
        started = false;
        listener = null;
    }
}
