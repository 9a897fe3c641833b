/*
 * Ties a SafeHandler to a config screen so that the screen can cancel the handler's pending work
 * when it ends.
 */
package unnamed;

import android.content.Context;

import com.tuya.smart.android.common.utils.SafeHandler;

/**
 * Holds the message tips a config screen shows; its posts end with the screen.
 */
public class MessageTipHelper {
    private final Context context;
    private final SafeHandler handler;

    public MessageTipHelper(Context context, SafeHandler handler) {
        this.context = context;
        this.handler = handler;
    }

    public void onDestroy() {
        // A null token matches every pending callback and message on the handler, not just this
        // helper's.
        handler.removeCallbacksAndMessages(null);
    }
}
