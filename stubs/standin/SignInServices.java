package standin;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Stand-in for the outside sign-in services (WeChat, QQ, Twitter, Facebook): each knows the
 * account signed in to it on this phone, hands an app that asks with its app key a
 * grant for that account, and tells the cloud whose a grant is.
 */
public final class SignInServices {

    private static final Map<String, String[]> grants = new HashMap<>();

    /** The service's account on this phone. */
    public static String account(String platform) {
        // Each platform here has one fixed account, its name with "-user" added, while the real
        // services answer with whoever signed in to them.
        return platform + "-user";
    }

    /** The user lets the app in: a new grant for the phone's account, or null without an app key. */
    public static synchronized String authorize(String platform, String appKey) {
        if (appKey == null || appKey.isEmpty()) {
            return null;
        }
        String grant = platform + "-" + UUID.randomUUID();
        grants.put(grant, new String[]{platform, account(platform), UUID.randomUUID().toString()});
        return grant;
    }

    /** The secret that goes with a grant (Twitter's token secret). */
    public static synchronized String secret(String grant) {
        String[] entry = grants.get(grant);
        return entry == null ? null : entry[2];
    }

    /** Whose a grant of this platform is, or null for a grant the service never gave. */
    public static synchronized String accountOf(String platform, String grant) {
        String[] entry = grants.get(grant);
        return entry != null && entry[0].equals(platform) ? entry[1] : null;
    }
}
