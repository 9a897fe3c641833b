/*
 * Keeps a static record of the screens that registered themselves, and of the screen currently in
 * front, so that any code can close screens or check which are open. Screens join through
 * attachActivity and leave through detachActivity. The front screen is set and cleared by the
 * application's lifecycle callbacks. Every method works on shared static state and must be called
 * on the main thread.
 */
package com.syteno.stencil.app;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * The screens that registered themselves as open, so that others can be closed at once.
 */
public class Constant {
    private static final List<Activity> activities = new ArrayList<>();
    /** The screen in front of the user, or null. */
    private static Activity foreActivity;

    public static void attachActivity(Activity activity) {
        // Ignores a second registration, so one screen is never finished twice.
        if (!activities.contains(activity)) {
            activities.add(activity);
        }
    }

    public static void detachActivity(Activity activity) {
        activities.remove(activity);
    }

    public static void attachForeActivity(Activity activity) {
        foreActivity = activity;
    }

    public static Activity getForeActivity() {
        return foreActivity;
    }

    /** Whether a registered screen of this class is open. */
    public static boolean isExistedCameraRelatedActivity(Class<? extends Activity> activityClass) {
        for (Activity activity : activities) {
            // Compares the exact class, so an instance of a subclass does not count.
            if (activity.getClass() == activityClass) {
                return true;
            }
        }
        return false;
    }

    public static void detachForeActivity(Activity activity) {
        // Clears the front screen only if it is still this one, so a late pause of an old screen
        // cannot erase a newer screen that has already resumed.
        if (foreActivity == activity) {
            foreActivity = null;
        }
    }

    /**
     * Closes every registered screen but the one with this local class name.
     */
    public static void finishOtherActivity(String localClassName) {
        // Iterates over a copy because the loop removes entries from the list it would otherwise
        // walk.
        for (Activity activity : new ArrayList<>(activities)) {
            if (!activity.getLocalClassName().equals(localClassName)) {
                activity.finish();
                activities.remove(activity);
            }
        }
    }

    /**
     * Closes every registered screen.
     */
    public static void exitApplication() {
        for (Activity activity : new ArrayList<>(activities)) {
            activity.finish();
        }
        // Clears after finishing, because finish() itself removes nothing from the list.
        activities.clear();
    }

    /**
     * Closes every registered screen.
     */
    public static void finishOtherActivity() {
        // No local class name equals null, so every registered screen is finished.
        finishOtherActivity(null);
    }
}
