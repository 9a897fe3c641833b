/*
 * Shows a fixed title-and-tip message dialog on the given activity whenever check is called; each
 * getInstance returns a new object bound to that activity.
 */
package com.syteno.stencil.utils;

import android.app.Activity;

import com.syteno.stencil.R;
import com.tuya.smart.utils.DialogUtil;

/**
 * Tells the user when a device's panel or firmware is too old for this app.
 */
public class TYRCTUpdateUtil {
    private final Activity activity;

    private TYRCTUpdateUtil(Activity activity) {
        this.activity = activity;
    }

    public static TYRCTUpdateUtil getInstance(Activity activity) {
        return new TYRCTUpdateUtil(activity);
    }

    /**
     * Always shows the dialog; no version is inspected.
     */
    public void check() {
        DialogUtil.showMessageDialog(activity, activity.getString(R.string.home_update_title),
                activity.getString(R.string.home_update_tip));
    }
}
