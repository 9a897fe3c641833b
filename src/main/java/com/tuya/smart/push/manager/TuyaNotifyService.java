/*
 * Takes the "body" text of each Umeng message, logs it, parses it with AppUtils.parsePushMessage
 * and passes the result to a new NotifyDispatcher.
 */
package com.tuya.smart.push.manager;

import android.content.Context;
import android.content.Intent;

import com.tuya.smart.android.common.utils.L;
import com.umeng.message.UmengMessageService;

import unnamed.AppUtils;
import unnamed.NotifyDispatcher;

/**
 * Receives the push messages Umeng brings ("tuya://..." in the extra "body") and hands them to
 * the dispatcher, which shows each by its kind.
 */
public class TuyaNotifyService extends UmengMessageService {

    @Override
    public void onMessage(Context context, Intent intent) {
        String message = intent.getStringExtra("body");
        L.d("TuyaNotifyService", "message " + message);
        // The application context is used so that the dispatcher doesn't hold on to this service.
        new NotifyDispatcher(context.getApplicationContext()).dispatch(AppUtils.parsePushMessage(message));
    }
}
