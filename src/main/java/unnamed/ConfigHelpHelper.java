/*
 * Keeps the help page's context and handler; onDestroy removes every callback and message still
 * queued on that handler, so none of them runs after the page is gone.
 */
package unnamed;

import android.content.Context;

import com.tuya.smart.android.common.utils.SafeHandler;

/**
 * Holds the help page's pending work; it ends with the page.
 */
public class ConfigHelpHelper {
    private final Context context;
    private final SafeHandler handler;

    public ConfigHelpHelper(Context context, SafeHandler handler) {
        this.context = context;
        this.handler = handler;
    }

    public void onDestroy() {
        handler.removeCallbacksAndMessages(null);
    }
}
