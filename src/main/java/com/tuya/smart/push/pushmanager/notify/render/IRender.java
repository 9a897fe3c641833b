/*
 * One call, show(), that puts an already parsed push message on screen in the given Context.
 */
package com.tuya.smart.push.pushmanager.notify.render;

import android.content.Context;

import com.tuya.smart.push.pushmanager.notify.parser.INotify;

/**
 * Shows a prepared push message.
 */
public interface IRender {
    void show(Context context, INotify notify);
}
