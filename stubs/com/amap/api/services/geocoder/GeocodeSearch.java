package com.amap.api.services.geocoder;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;

import java.util.Locale;

/**
 * Stand-in for AMap's geocoding server behind the search SDK's GeocodeSearch (the served class asks
 * a server that cannot be had here): a reverse lookup answers, on the main thread, code 1000 and
 * an address written from the position sent, its latitude as the district and its longitude as
 * the township.
 */
public final class GeocodeSearch {
    private final Handler main = new Handler(Looper.getMainLooper());
    private OnGeocodeSearchListener listener;

    public GeocodeSearch(Context context) {
    }

    public final void setOnGeocodeSearchListener(OnGeocodeSearchListener listener) {
        this.listener = listener;
    }

    /**
     * Asks no server: the reply, always code 1000, is built from the point's coordinates, unlike
     * AMap, which returns a real address.
     */
    public final void getFromLocationAsyn(final RegeocodeQuery query) {
        LatLonPoint point = query.getPoint();
        final RegeocodeAddress address = new RegeocodeAddress();
        address.setDistrict(degrees(point.getLatitude(), 'N', 'S'));
        address.setTownship(degrees(point.getLongitude(), 'E', 'W'));
        address.setFormatAddress(address.getDistrict() + " " + address.getTownship());
        main.post(new Runnable() {
            @Override
            public void run() {
                listener.onRegeocodeSearched(new RegeocodeResult(query, address), AMapException.CODE_AMAP_SUCCESS);
            }
        });
    }

    private static String degrees(double value, char positive, char negative) {
        return String.format(Locale.US, "%.4f°%c", Math.abs(value), value < 0 ? negative : positive);
    }

    public interface OnGeocodeSearchListener {
        void onRegeocodeSearched(RegeocodeResult result, int code);

        void onGeocodeSearched(GeocodeResult result, int code);
    }
}
