package org.android.agoo.mezu;

import android.content.Context;

/**
 * Stand-in for Umeng's Meizu push channel; the stand-in channel brings no message.
 */
public class MeizuRegister {

    public static void register(Context context, String id, String key) {
    }
}
