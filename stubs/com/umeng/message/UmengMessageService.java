package com.umeng.message;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

/**
 * Stand-in for Umeng push's message service: the app's subclass gets each message that reaches
 * this phone (the text in the extra "body"), on the main thread.
 */
public abstract class UmengMessageService extends Service {

    public abstract void onMessage(Context context, Intent intent);

    /** Hands a message to a new instance of the app's service class. */
    static void deliver(Context context, Class<? extends UmengMessageService> serviceClass, Intent intent) {
        // The service is built by reflection, not by Android, so onCreate never runs; onMessage is
        // called directly.
        try {
            UmengMessageService service = serviceClass.newInstance();
            service.attachBaseContext(context.getApplicationContext());
            service.onMessage(context.getApplicationContext(), intent);
        } catch (InstantiationException | IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
