/*
 * Process-wide switch that every caller shares through static set, check and reset.
 */
package unnamed;

/**
 * Set while a device pairing runs, until its first device is added.
 */
public class ConfigFlag {
    /**
     * Volatile, so a value written on one thread is seen by reads on another.
     */
    private static volatile boolean set;

    public static void set() {
        set = true;
    }

    public static boolean isSet() {
        return set;
    }

    public static void reset() {
        set = false;
    }
}
