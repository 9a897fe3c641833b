/*
 * Builds a themed Dialog around the given view and pins its window to the bottom at full width and
 * content height. It returns the dialog unshown, for the caller to show.
 */
package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

/**
 * Dialogs that rise from the foot of the screen, full width.
 */
public final class BottomDialogUtil {

    public static Dialog createDialog(Activity activity, View contentView, int themeResId) {
        Dialog dialog = new Dialog(activity, themeResId);
        dialog.setContentView(contentView);
        Window window = dialog.getWindow();
        // Without a window the dialog keeps its theme's placement.
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        return dialog;
    }
}
