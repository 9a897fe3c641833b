/*
 * Opens the screen that changes the gesture password by looking up the activity class registered
 * for the route "change_gesture". When no class is registered for that route, the call does
 * nothing.
 */
package unnamed;

import android.app.Activity;

import com.syteno.stencil.utils.ActivityHashMap;
import com.syteno.stencil.utils.ActivityUtils;

/**
 * The gesture password: opens the screen that changes it (route "change_gesture"), where a module
 * offers one.
 */
public class GestureHelper {

    public static void gotoChangeGesture(Activity activity) {
        Class<? extends Activity> page = ActivityHashMap.getInstance().getActivityClass("change_gesture");
        if (page != null) {
            ActivityUtils.gotoActivity(activity, page, 0, false);
        }
    }
}
