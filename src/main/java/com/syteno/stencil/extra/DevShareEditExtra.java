/*
 * Starts the page by a class-name string, so this code compiles without that class. The id and
 * type travel as extra_share_id and extra_share_type.
 */
package com.syteno.stencil.extra;

import android.content.Context;
import android.content.Intent;

/**
 * Opens the sharing of a device (type "dev") or group: the personal centre's shares page for it.
 */
public final class DevShareEditExtra {

    /**
     * Holds only static helpers, so it is never instantiated.
     */
    private DevShareEditExtra() {
    }

    public static void gotoDevShareEditActivity(Context context, String id, String type) {
        Intent intent = new Intent();
        intent.setClassName(context, "com.tuya.smart.personal.base.activity.share.SharedActivity");
        intent.putExtra("extra_share_id", id);
        intent.putExtra("extra_share_type", type);
        context.startActivity(intent);
    }
}
