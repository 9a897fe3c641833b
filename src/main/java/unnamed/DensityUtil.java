/*
 * Rounds dp times the screen density to whole pixels: 10dp at density 2.625 is 26.25, plus 0.5,
 * truncated to 26.
 */
package unnamed;

import android.content.Context;

/**
 * Converts sizes in dp to pixels of this screen.
 */
public class DensityUtil {

    public static int dip2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
