/*
 * Keeps at most one ProgressDialog in a static field. Every show first dismisses and forgets the
 * previous dialog, and dismissLoading clears the field. The dialog keeps the Context it was built
 * with until it is dismissed.
 */
package unnamed;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * The one "please wait" dialog of the app; showing another replaces it.
 */
public class LoadingDialogUtil {

    private static ProgressDialog dialog;

    public static void showLoading(Context context, int resId) {
        showLoading(context, null, context.getString(resId));
    }

    public static void showLoading(Context context, String message) {
        showLoading(context, null, message);
    }

    public static void showLoading(Context context, String title, String message) {
        dismissLoading();
        dialog = new ProgressDialog(context);
        dialog.setTitle(title);
        dialog.setMessage(message);
        // Not cancelable by default; only the overload that takes a cancel listener turns
        // cancelling back on.
        dialog.setCancelable(false);
        dialog.show();
    }

    /**
     * A dialog the user may cancel; the listener hears it.
     */
    public static void showLoading(Context context, String message, DialogInterface.OnCancelListener listener) {
        showLoading(context, null, message);
        // Works on the dialog just made by the call above, which set it non-cancelable before
        // showing it.
        dialog.setCancelable(true);
        dialog.setOnCancelListener(listener);
    }

    public static boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }

    public static void dismissLoading() {
        if (dialog != null) {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
            // Cleared even when the dialog was already hidden, so isShowing turns false and a
            // later dismiss does nothing.
            dialog = null;
        }
    }
}
