/*
 * Gives a web page two JavaScript-callable methods, returning the current Wi-Fi SSID and whether
 * the phone is on a device's access point. The WebView argument is not stored.
 */
package unnamed;

import android.content.Context;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.tuya.smart.android.device.utils.WiFiUtil;

/**
 * The config help page's native calls ("TYSmartConfig"): the network the phone is on, and
 * whether it is on a device's hotspot.
 */
public class SmartConfigPlugin {
    private final Context context;

    public SmartConfigPlugin(WebView webView, Context context) {
        this.context = context;
    }

    @JavascriptInterface
    public String currentSsid() {
        return WiFiUtil.getCurrentSSID(context);
    }

    @JavascriptInterface
    public boolean isApConnected() {
        return ApHelper.isApConnected(context);
    }
}
