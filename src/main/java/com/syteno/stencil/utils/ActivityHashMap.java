/*
 * Resolves an activity class for a route key, preferring a style-specific form of the key when the
 * configured style is not "style0"; one instance is created lazily through a nested holder class.
 */
package com.syteno.stencil.utils;

import android.app.Activity;
import android.util.Log;

import unnamed.AppConfigManager;
import unnamed.RouterManager;

@Deprecated
public class ActivityHashMap {
    public static final String ACTIVITY_SPEECH = "speech";
    static class ActivityHashMapHolder {
        static final ActivityHashMap mInstance = new ActivityHashMap();

        private ActivityHashMapHolder() {
        }
    }

    public static ActivityHashMap getInstance() {
        return ActivityHashMapHolder.mInstance;
    }

    private ActivityHashMap() {
    }

    public Class<? extends Activity> getActivityClass(String key) {
        Class activityClass;
        Log.e("ActivityHashMap", "getActivityClass " + key);
        String styleName = AppConfigManager.getInstance().getConfig().getStyleName();
        // "style0" uses the key as is; any other style first tries the key plus the style name, so
        // "speech" with "style1" looks up "speechstyle1" and falls back to plain "speech" when
        // that returns null, which means the result can still be null.
        if("style0".equals(styleName)) {
            activityClass = RouterManager.getInstance().getActivityClass(key);
        }else{
            activityClass = RouterManager.getInstance().getActivityClass(key+styleName);
            if(activityClass==null) {
                activityClass = RouterManager.getInstance().getActivityClass(key);
            }
        }
        return activityClass;
    }
}
