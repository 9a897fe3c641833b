/*
 * Formats a string resource by passing the arguments to Context.getString, which fills its
 * placeholders.
 */
package unnamed;

import android.content.Context;

/**
 * Fills a string resource's placeholders.
 */
public final class StringFormatUtil {

    public static String format(Context context, int resId, Object... args) {
        return context.getString(resId, args);
    }
}
