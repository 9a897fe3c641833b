package com.tuya.android.mist.flex;

import android.content.Context;

import com.tuya.android.mist.api.Env;

/**
 * Stand-in for the template engine's context of one item: the Android context it renders in.
 */
public class MistContext {

    public final Context context;
    public final Env env;

    public MistContext(Context context, Env env) {
        this.context = context;
        this.env = env;
    }
}
