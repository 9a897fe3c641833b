/*
 * A lookup from a route key to the Activity class registered under it.
 */
package com.tuya.smart.router;

import android.app.Activity;

/**
 * Looks up the Activity class registered under a route key.
 */
public interface IRouter {

    Class<? extends Activity> findActivityClass(String key);
}
