/*
 * Watches every activity in the process through a single ActivityLifecycleCallbacks. On resume and
 * pause it records the front screen in Constant. It forwards create, start, stop and destroy
 * events to every registered CrossActivityLifecycleCallback. Resume and pause are never forwarded,
 * and a callback only receives events raised after it was registered.
 */
package com.syteno.stencil.app;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.tuya.smart.router.RouterApp;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's application layer between the router and StencilApp: keeps which screen is in front
 * (Constant) and tells the modules that asked of every screen's life.
 */
public class SmartApplication extends RouterApp {

    /** Hears of every screen's life, whichever module it belongs to. */
    public interface CrossActivityLifecycleCallback {
        void onCreated(Activity activity);

        void onStarted(Activity activity);

        void onStopped(Activity activity);

        void onDestroyed(Activity activity);
    }

    private final List<CrossActivityLifecycleCallback> crossCallbacks = new ArrayList<>();

    @Override
    public void onCreate() {
        super.onCreate();
        // Registered after super.onCreate, so a subclass that calls super first is already
        // tracking screens before it does anything else.
        registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                // Dispatches from a copy, so a callback that registers another callback during
                // dispatch does not break the loop. The new callback first hears the next event.
                for (CrossActivityLifecycleCallback callback : new ArrayList<>(crossCallbacks)) {
                    callback.onCreated(activity);
                }
            }

            @Override
            public void onActivityStarted(Activity activity) {
                for (CrossActivityLifecycleCallback callback : new ArrayList<>(crossCallbacks)) {
                    callback.onStarted(activity);
                }
            }

            @Override
            public void onActivityResumed(Activity activity) {
                Constant.attachForeActivity(activity);
            }

            @Override
            public void onActivityPaused(Activity activity) {
                Constant.detachForeActivity(activity);
            }

            @Override
            public void onActivityStopped(Activity activity) {
                for (CrossActivityLifecycleCallback callback : new ArrayList<>(crossCallbacks)) {
                    callback.onStopped(activity);
                }
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                for (CrossActivityLifecycleCallback callback : new ArrayList<>(crossCallbacks)) {
                    callback.onDestroyed(activity);
                }
            }
        });
    }

    public void registerCrossActivityLifecycleCallback(CrossActivityLifecycleCallback callback) {
        // There is no removal method, and the same callback added twice is called twice.
        crossCallbacks.add(callback);
    }
}
