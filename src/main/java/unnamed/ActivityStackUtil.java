/*
 * Tells whether the top activity of the most recent task has the given class name.
 */
package unnamed;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;

import java.util.List;

/**
 * Which screen of the app is in front.
 */
public class ActivityStackUtil {

    public static boolean isTopActivity(Context context, String className) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Only the most recent task is requested. On newer Android versions, getRunningTasks may
        // return only the caller's own tasks.
        List<ActivityManager.RunningTaskInfo> tasks = manager.getRunningTasks(1);
        if (tasks == null || tasks.isEmpty()) {
            return false;
        }
        ComponentName top = tasks.get(0).topActivity;
        // The class name is compared exactly, so it must be the full name including the package.
        return top != null && className.equals(top.getClassName());
    }
}
