/*
 * Counts the app's started activities. It calls resumeMesh on MeshClientManager when the count
 * rises from zero and pauseMesh when it falls back to zero. The other lifecycle callbacks are left
 * empty.
 */
package com.tuya.smart.bluemesh.manager;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import unnamed.MeshClientManager;

/**
 * Follows the app's screens across activities: the mesh link is dropped when the last screen
 * leaves the foreground and made again when one comes back.
 */
public class MeshCrossActivityLifecycleObserver implements Application.ActivityLifecycleCallbacks {
    /**
     * The number of activities started and not yet stopped. For example, it goes from 0 to 1 on
     * the first start, which resumes the mesh.
     */
    private int started;

    @Override
    public void onActivityStarted(Activity activity) {
        if (started++ == 0) {
            MeshClientManager.getInstance().resumeMesh();
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        // The check for more than zero keeps the count from going negative when a stop arrives
        // without a matching start, such as for an activity that started before this observer was
        // registered.
        if (started > 0 && --started == 0) {
            MeshClientManager.getInstance().pauseMesh();
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
