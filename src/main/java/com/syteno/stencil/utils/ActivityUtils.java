/*
 * Wraps starting and finishing activities so that each call ends by applying the transition type.
 * Every path ends in overridePendingTransition, which has to run after startActivity or finish for
 * it to affect that switch.
 */
package com.syteno.stencil.utils;

import android.app.Activity;
import android.content.Intent;

/**
 * Starts screens with a transition type: 0 none, any other a plain fade.
 */
public class ActivityUtils {

    public static void gotoActivity(Activity activity, Class<? extends Activity> activityClass, int transitionType, boolean finish) {
        startActivity(activity, new Intent(activity, activityClass), transitionType, finish);
    }

    public static void startActivity(Activity activity, Intent intent, int transitionType, boolean finish) {
        activity.startActivity(intent);
        // The calling screen is finished right after the start, so it leaves the back stack; the
        // override then applies to this switch.
        if (finish) {
            activity.finish();
        }
        overridePendingTransition(activity, transitionType);
    }

    public static void overridePendingTransition(Activity activity, int transitionType) {
        // Type 0 leaves the system's default animation; 1, 2 or any other value all give the same
        // fade.
        if (transitionType != 0) {
            activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        }
    }

    public static void startActivityForResult(Activity activity, Intent intent, int requestCode, int transitionType, boolean finish) {
        activity.startActivityForResult(intent, requestCode);
        if (finish) {
            activity.finish();
        }
        overridePendingTransition(activity, transitionType);
    }

    /** Closes the screen. */
    public static void back(Activity activity) {
        // Uses type 0, so the system's default closing animation plays.
        back(activity, 0);
    }

    public static void back(Activity activity, int transitionType) {
        activity.finish();
        overridePendingTransition(activity, transitionType);
    }
}
