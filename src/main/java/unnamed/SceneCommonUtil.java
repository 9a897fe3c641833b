/*
 * Static helpers for the scene screens: the current home id, and a readable label for a timer's
 * seven-character repeat mask.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.tuya.smart.scene.R;
import com.tuya.smart.sdk.TuyaSdk;

/**
 * Helpers the scene screens share.
 */
public class SceneCommonUtil {

    public static long getCurrentHomeId() {
        return HomeIdProvider.getHomeId();
    }

    /**
     * The repeat days of a timer, one '0' or '1' per day from Sunday, as the timer screen shows
     * them: once, every day, weekdays, weekend, or the days' names.
     */
    public static String getRepeatText(String loops) {
        Context context = TuyaSdk.getApplication();
        // Four fixed masks get their own strings. Any other mask, e.g. "0100100", goes to
        // StatusBarUtils.getRepeatDescription, which lists the short day names.
        if (TextUtils.equals(loops, "0000000")) {
            return context.getString(R.string.clock_timer_once);
        } else if (TextUtils.equals(loops, "1111111")) {
            return context.getString(R.string.everyday);
        } else if (TextUtils.equals(loops, "0111110")) {
            return context.getString(R.string.weekday);
        } else if (TextUtils.equals(loops, "1000001")) {
            return context.getString(R.string.weekend);
        }
        return StatusBarUtils.getRepeatDescription(context, loops);
    }
}
