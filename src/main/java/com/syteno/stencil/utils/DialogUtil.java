/*
 * Places a given view into a dialog as a full-width panel anchored to the top of its window.
 */
package com.syteno.stencil.utils;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

/**
 * Dialogs that hang from the top of the screen.
 */
public class DialogUtil {

    /**
     * Puts the view in the dialog, full width at the top of the screen.
     */
    public static void customTopDialog(Dialog dialog, View view, Activity activity) {
        // A view can have only one parent, so it is detached from any earlier one first;
        // setContentView would otherwise throw.
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        dialog.setContentView(view);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setGravity(Gravity.TOP);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        dialog.setOwnerActivity(activity);
    }
}
