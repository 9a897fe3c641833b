package org.android.agoo.xiaomi;

import android.content.Context;

/**
 * Stand-in for Umeng's Xiaomi push channel; the stand-in channel brings no message.
 */
public class MiPushRegistar {

    public static void register(Context context, String id, String key) {
    }
}
