/*
 * Static dp and pixel conversions that round to the nearest whole number with Math.round.
 */
package unnamed;

import android.content.Context;

/**
 * Conversions between dp and pixels, and the screen width in dp.
 */
public final class DimensionUtil {

    public static int dpToPx(Context context, float dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    public static int dp2px(Context context, float dp) {
        return dpToPx(context, dp);
    }

    public static int px2dp(Context context, float px) {
        return Math.round(px / context.getResources().getDisplayMetrics().density);
    }

    public static int getScreenWidthDp(Context context) {
        // For example, 1080 pixels at density 2.75 gives 392.7, which rounds to 393dp.
        return px2dp(context, context.getResources().getDisplayMetrics().widthPixels);
    }
}
