/*
 * Static helpers, mostly for the window's status bar, plus text formatting, locale and
 * screen-width checks, repeat-mask day names and account parsing. The window methods check the SDK
 * level and do nothing below Lollipop (colour and layout) or Marshmallow (light icons).
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.text.format.DateFormat;
import android.view.View;
import android.webkit.URLUtil;

import java.text.DateFormatSymbols;
import java.util.Locale;

/**
 * The phone's status bar: its height and colours.
 */
public class StatusBarUtils {

    public static int getStatusBarHeight(Context context) {
        // Looks up the system dimension by name. When it is not found, the result is 0.
        int resId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return resId > 0 ? context.getResources().getDimensionPixelSize(resId) : 0;
    }

    public static void setStatusBarColor(Activity activity, int color) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            activity.getWindow().setStatusBarColor(color);
        }
    }

    /**
     * Draws the screen under a transparent status bar; a light one takes dark icons.
     */
    public static void initStatusBar(Activity activity, boolean light) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            View decor = activity.getWindow().getDecorView();
            // OR keeps the existing flags; the two layout flags let the content draw behind the
            // bar.
            decor.setSystemUiVisibility(decor.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            activity.getWindow().setStatusBarColor(Color.TRANSPARENT);
        }
        // Called outside the version check, since setStatusBarLight does its own.
        setStatusBarLight(activity, light);
    }

    /**
     * A light status bar takes dark icons.
     */
    public static void setStatusBarLight(Activity activity, boolean light) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decor = activity.getWindow().getDecorView();
            int flags = decor.getSystemUiVisibility();
            // Only the light-status-bar bit changes; when light is false, the bit is cleared and
            // every other flag stays.
            flags = light ? flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR : flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            decor.setSystemUiVisibility(flags);
        }
    }

    /**
     * The tip with the app's name in its place (%s).
     */
    public static String buildTip(String tip, String appName) {
        // Uses the default locale. If tip has no %s, appName is ignored.
        return String.format(tip, appName);
    }

    /**
     * The text with the value in its place (%s).
     */
    public static String format(String text, String value) {
        return String.format(text, value);
    }

    /** True when the phone shows times in 12-hour form. */
    public static boolean isTwelveHourFormat(Context context) {
        return !DateFormat.is24HourFormat(context);
    }

    public static String padTwoDigits(int value) {
        // Locale.US keeps the digits ASCII. Example: 7 gives "07" and 123 gives "123".
        return String.format(Locale.US, "%02d", value);
    }

    public static boolean isChineseLocale() {
        // Compares only the language code, so any Chinese region counts.
        return "zh".equals(Locale.getDefault().getLanguage());
    }

    /** A screen narrower than 360 dp. */
    public static boolean isCompactScreen(Context context) {
        return context.getResources().getConfiguration().screenWidthDp < 360;
    }

    /**
     * The days a repeat mask ('1' per day, Sunday first) names, by their short names, e.g.
     * "0100100" gives "Mon Thu".
     */
    public static String getRepeatDescription(Context context, String repeat) {
        // In getShortWeekdays, index 0 is empty and index 1 is Sunday, so mask position i reads
        // days[i + 1]. Only the first seven characters are read, a shorter mask reads what it has,
        // and any character other than '1' is skipped.
        String[] days = new DateFormatSymbols().getShortWeekdays();
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < 7 && i < repeat.length(); i++) {
            if (repeat.charAt(i) == '1') {
                text.append(text.length() > 0 ? " " : "").append(days[i + 1]);
            }
        }
        return text.toString();
    }

    /**
     * True for an address a web view can load (http, https, file...).
     */
    public static boolean isValidUrl(String url) {
        return URLUtil.isValidUrl(url);
    }

    /**
     * The number of a mobile stored with its country code ("86-13800000000" gives "13800000000").
     */
    public static String getAccountFromMobile(String mobile) {
        int dash = mobile.indexOf('-');
        // Splits at the first dash only: "1-2-3" gives "2-3". A number with no dash is returned
        // unchanged.
        return dash < 0 ? mobile : mobile.substring(dash + 1);
    }
}
