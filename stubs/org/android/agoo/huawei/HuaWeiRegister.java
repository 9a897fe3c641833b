package org.android.agoo.huawei;

import android.content.Context;

/**
 * Stand-in for Umeng's Huawei push channel; the stand-in channel brings no message.
 */
public class HuaWeiRegister {

    public static void register(Context context) {
    }
}
