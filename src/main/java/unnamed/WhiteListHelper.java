/*
 * Keeps a static map of allowed hosts, seeded with fixed hosts and extended from a stored list
 * separated by "|", and reports whether a host matches any key.
 */
package unnamed;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class WhiteListHelper {
    public static Map<String, String> hostCodes = new HashMap<>();

    static {
        hostCodes.put("buy-cn.store.example", "1");
        hostCodes.put("paypal.com", "2");
        hostCodes.put("paypalobjects.com", "3");
        hostCodes.put("sandbox.paypal.com", "4");
        hostCodes.put("wx.tenpay.com", "5");
    }

    public static void loadWhiteList(Context context, String key, String key1) {
        PreferenceStore preferenceStore = new PreferenceStore(context, key);
        String whiteListStr = preferenceStore.getString(key1, null);
        if (null != whiteListStr) {
            String[] list = whiteListStr.split("\\|");
            // New hosts get codes counting on from the map size: with five entries, a stored "x|y"
            // gives codes 5 and 6. A host already in the map gets its code replaced.
            int num = hostCodes.size();
            for (int i = 0; i < list.length; i++) {
                hostCodes.put(list[i], String.valueOf(num + i));
            }
        }
    }

    public static boolean isInWhiteList(String host) {

        // Only the keys are checked; the codes play no part.
        for (String key : hostCodes.keySet()) {
            if (matchesHost(host, key)) {
                return true;
            }
        }
        return false;
    }

    private static boolean matchesHost(String host, String key) {
        if (key == null || key.isEmpty()) {
            return false;
        }
        // A key that starts with a dot matches any host ending in it. Otherwise the host must
        // equal the key or be a subdomain of it, so the key "b.c" matches "a.b.c" but not "ab.c".
        if (key.startsWith(".")) {
            return host.endsWith(key);
        }
        return host.equals(key) || host.endsWith("." + key);
    }
}
