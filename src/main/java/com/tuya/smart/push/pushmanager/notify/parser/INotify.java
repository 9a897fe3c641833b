package com.tuya.smart.push.pushmanager.notify.parser;

import android.content.Context;

import com.tuya.smart.push.pushmanager.bean.PushBean;

import unnamed.NotifyPayload;

/**
 * One kind of push message: takes the message and shows it.
 */
public interface INotify {
    /** Prepares what to show from the message and shows it. */
    void handle(Context context, PushBean message);

    /** Whether the phone vibrates. */
    boolean shouldVibrate();

    /** Whether a sound plays. */
    boolean shouldPlaySound();

    /** What is shown. */
    NotifyPayload getPayload();
}
