/*
 * Decides from the current Wi-Fi name whether the phone has joined a device's hotspot.
 */
package unnamed;

import android.content.Context;

import com.tuya.smart.android.device.utils.WiFiUtil;

/**
 * The hotspot a device opens in AP mode.
 */
public class ApHelper {
    public static final String AP_PREFIX = "SmartLife";

    /** Whether the phone is on a device's hotspot. */
    public static boolean isApConnected(Context context) {
        String ssid = WiFiUtil.getCurrentSSID(context);
        // A null SSID counts as not connected, and the prefix match is case-sensitive.
        return ssid != null && ssid.startsWith(AP_PREFIX);
    }
}
