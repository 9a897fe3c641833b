/*
 * Shows short or long toasts from text or from a string resource, and keeps the most recent one in
 * a static field so that cancelToast can take it away.
 */
package unnamed;

import android.content.Context;
import android.widget.Toast;

/**
 * Short messages at the foot of the screen.
 */
public class ToastUtil {
    /** The message shown last. */
    private static Toast last;

    public static void showToast(Context context, String message) {
        // The field is replaced without cancelling the toast it held before, so only the newest
        // toast can be withdrawn later.
        last = Toast.makeText(context, message, Toast.LENGTH_SHORT);
        last.show();
    }

    public static void showToast(Context context, int resId) {
        // The resource is resolved through the given context before the text overload runs.
        showToast(context, context.getString(resId));
    }

    /**
     * An error from the cloud or a check, shown longer than a plain message.
     */
    public static void showErrorToast(Context context, String message) {
        last = Toast.makeText(context, message, Toast.LENGTH_LONG);
        last.show();
    }

    /** Takes away the message shown last, if it still shows. */
    public static void cancelToast() {
        if (last != null) {
            last.cancel();
            // Clearing the field makes a second call do nothing.
            last = null;
        }
    }

    public static void showErrorToast(Context context, int resId) {
        showErrorToast(context, context.getString(resId));
    }

    public static void showToastById(Context context, int resId) {
        showToast(context, resId);
    }
}
