/*
 * Creates plain support-library AlertDialog builders for a context; the factory itself can never
 * be instantiated.
 */
package unnamed;

import android.content.Context;
import android.support.v7.app.AlertDialog;

/**
 * Builders of the app's alert dialogs.
 */
public final class AlertDialogFactory {

    private AlertDialogFactory() {
    }

    public static AlertDialog.Builder newBuilder(Context context) {
        return new AlertDialog.Builder(context);
    }
}
