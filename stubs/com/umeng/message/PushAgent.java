package com.umeng.message;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.text.TextUtils;

import com.umeng.commonsdk.UMConfigure;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for Umeng push on this phone: registering gives a device token made from the app key
 * and the phone's id; aliases are kept by type, and a message sent to an alias is handed to the
 * app's push service class. Callbacks come on the main thread.
 */
public class PushAgent {
    public static boolean DEBUG = false;

    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static PushAgent instance;
    /** Alias type and alias to the phone's agent, as Umeng's server keeps them. */
    private static final Map<String, PushAgent> aliases = new HashMap<>();

    private final Context context;
    private Class<? extends UmengMessageService> serviceClass;
    private String registrationId = "";

    private PushAgent(Context context) {
        this.context = context.getApplicationContext();
    }

    /** The agent of this app's process (a new application is a new process). */
    public static synchronized PushAgent getInstance(Context context) {
        if (instance == null || instance.context != context.getApplicationContext()) {
            instance = new PushAgent(context);
        }
        return instance;
    }

    public void setPushIntentServiceClass(Class<? extends UmengMessageService> serviceClass) {
        this.serviceClass = serviceClass;
    }

    /**
     * The flag is ignored here; no check of the app's push setup is run, as Umeng's agent can.
     */
    public void setPushCheck(boolean check) {
    }

    /** Counts the app's start; the stand-in keeps no statistics. */
    public void onAppStart() {
    }

    /** Fails when UMConfigure was not started with an app key. */
    public void register(final IUmengRegisterCallback callback) {
        // No network call is made: the token is always "Um" plus hex of a local hash, and the only
        // failure is a missing app key (code "-1"), whereas Umeng gets the token from its servers.
        final String appKey = UMConfigure.getAppKey();
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(appKey)) {
                    callback.onFailure("-1", "no app key");
                    return;
                }
                String phoneId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
                registrationId = "Um" + Integer.toHexString((appKey + phoneId).hashCode());
                callback.onSuccess(registrationId);
            }
        });
    }

    /** The device token, "" before registering. */
    public String getRegistrationId() {
        return registrationId;
    }

    /**
     * The alias is kept only in this process's static map under "type:alias", so adding the same
     * key again moves it to this agent; Umeng's agent records aliases on its server.
     */
    public void addAlias(final String alias, final String type, final UTrack.ICallBack callback) {
        final boolean ok = !TextUtils.isEmpty(registrationId) && !TextUtils.isEmpty(alias);
        if (ok) {
            aliases.put(type + ":" + alias, this);
        }
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                callback.onMessage(ok, ok ? "" : "not registered");
            }
        });
    }

    public void deleteAlias(final String alias, final String type, final UTrack.ICallBack callback) {
        final boolean ok = aliases.remove(type + ":" + alias) != null;
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                callback.onMessage(ok, ok ? "" : "no such alias");
            }
        });
    }

    /**
     * Umeng's server side: sends a message to the phone holding the alias; false when none does.
     * The message reaches the app's push service on the main thread.
     */
    public static boolean sendToAlias(String alias, String type, String message) {
        final PushAgent agent = aliases.get(type + ":" + alias);
        if (agent == null || agent.serviceClass == null) {
            return false;
        }
        final Intent intent = new Intent(agent.context, agent.serviceClass);
        intent.putExtra("body", message);
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                UmengMessageService.deliver(agent.context, agent.serviceClass, intent);
            }
        });
        return true;
    }
}
