package standin;

import com.tuya.smart.android.user.bean.User;

/**
 * Stand-in for the vendor's cloud: one in-memory state per process, shared by the SDK
 * stand-ins. What it answers comes only from what was sent to it.
 */
public final class Cloud {

    private static Cloud instance = new Cloud();

    /** The account signed in on this phone, or null. */
    User currentUser;

    private Cloud() {
    }

    public static Cloud get() {
        return instance;
    }

    /** Drops all state, as a fresh cloud; for tests. */
    public static void reset() {
        instance = new Cloud();
    }

    public User getCurrentUser() {
        return currentUser;
    }
}
