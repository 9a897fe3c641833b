/*
 * Points a caller-supplied intent at the target activity class, starts it, optionally finishes the
 * caller, then applies the transition picked by transitionType through the inherited
 * overridePendingTransition.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;

import com.syteno.stencil.utils.ActivityUtils;

public class ActivityStarter extends ActivityUtils {

    public static void startActivityWithTransition(final Activity activity, Class<? extends Activity> activityClass, Intent intent, int transitionType, boolean finish){
        if (activity != null) {
            intent.setClass(activity, activityClass);
            activity.startActivity(intent);
            if (finish) {
                activity.finish();
            }
            overridePendingTransition(activity, transitionType);
        }
    }

}
