/*
 * Static network probes built on InetAddress, each with a one-second reachability limit, plus
 * extraction of a host from URL-like text.
 */
package unnamed;

import android.net.Uri;
import android.text.TextUtils;

import java.net.InetAddress;

/**
 * Reachability and round-trip time of a host.
 */
public class NetworkUtils {
    private static final int TIMEOUT = 1000;

    /** The host of a URL such as "ssl://host:8883", or the text itself when it is a bare host. */
    public static String getHost(String url) {
        if (TextUtils.isEmpty(url)) {
            return url;
        }
        // Text with a scheme goes through Uri; otherwise the whole text is taken as the host.
        String host = url.contains("://") ? Uri.parse(url).getHost() : url;
        int colon = host == null ? -1 : host.indexOf(':');
        // Any ":port" is cut, e.g. "host:8883" gives "host"; colon > 0 leaves text that starts
        // with ':' unchanged.
        return colon > 0 ? host.substring(0, colon) : host;
    }

    public static boolean isReachable(String host) {
        try {
            // Blocks for up to TIMEOUT ms; lookup or probe failures count as unreachable.
            return InetAddress.getByName(host).isReachable(TIMEOUT);
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * One probe: the round trip in ms (at least 1), -1 when it got no answer, 0 when the host
     * cannot be probed at all.
     */
    public static int ping(String host) {
        InetAddress address;
        try {
            address = InetAddress.getByName(host);
        } catch (Exception e) {
            return 0;
        }
        long start = System.nanoTime();
        try {
            if (!address.isReachable(TIMEOUT)) {
                return -1;
            }
        } catch (Exception e) {
            return -1;
        }
        // Converts nanoseconds to whole milliseconds; a sub-millisecond answer is raised to 1 so
        // it never looks like the 0 of an unprobeable host.
        return (int) Math.max(1, (System.nanoTime() - start) / 1000000);
    }
}
