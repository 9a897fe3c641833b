/*
 * Thin wrappers that pass clock-format, padding and locale questions on to StatusBarUtils, plus a
 * formatter that renders epoch milliseconds with a pattern the caller gives.
 */
package unnamed;

import android.content.Context;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Time helpers of the timer screens.
 */
public class TimeUtil {

    public static boolean is12HourFormat(Context context) {
        return StatusBarUtils.isTwelveHourFormat(context);
    }

    public static String formatTwoDigits(int value) {
        return StatusBarUtils.padTwoDigits(value);
    }

    /**
     * Builds a new SimpleDateFormat with the default locale on every call, so no formatter object
     * is shared between callers.
     */
    public static String formatDate(long time, String pattern) {
        return new SimpleDateFormat(pattern).format(new Date(time));
    }

    public static boolean isChinese() {
        return StatusBarUtils.isChineseLocale();
    }
}
