/*
 * Delegates to ContextCompat.getColor, which picks the right color lookup for the running platform
 * level.
 */
package unnamed;

import android.content.Context;
import android.support.v4.content.ContextCompat;

/**
 * Reads resources in the form every Android version accepts.
 */
public final class ResourceUtils {

    public static int getColor(Context context, int colorRes) {
        return ContextCompat.getColor(context, colorRes);
    }
}
