/*
 * Base of a module's router entry. Subclasses fill the route map from loadActivityRouter() and
 * override only the hooks they answer; every hook has a do-nothing or null default.
 */
package com.tuya.smart.router;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

import unnamed.ActionParams;
import unnamed.ActionResponse;
import unnamed.EventParams;

/**
 * A module's entry in the router: the screens it offers under route keys, and the actions,
 * events and instances it answers by name.
 */
public abstract class Provider {

    private final Map<String, Class<? extends Activity>> activityRouter = new HashMap<>();

    public Provider() {
        // This runs from the base constructor, before a subclass's own field initializers have
        // run. Overrides of loadActivityRouter() must therefore not rely on the subclass's fields.
        loadActivityRouter();
    }

    public abstract String getKey();

    protected void loadActivityRouter() {
    }

    protected void addActivityRouter(String key, Class<? extends Activity> activityClass) {
        // A second registration under the same key replaces the first.
        activityRouter.put(key, activityClass);
    }

    public Map<String, Class<? extends Activity>> getActivityRouter() {
        // The live map is returned, not a copy.
        return activityRouter;
    }

    public void invokeAction(ActionParams actionParams) {
    }

    public ActionResponse invokeActionWithResult(ActionParams actionParams) {
        return null;
    }

    public void invokeActionWithResult(ActionParams actionParams, ActionBusiness.ActionResponseListener listener) {
        // The listener form calls the result form and answers on the same thread. A subclass that
        // overrides only invokeActionWithResult(ActionParams) serves both.
        listener.onResponse(invokeActionWithResult(actionParams));
    }

    public void invokeEvent(EventParams eventParams) {
    }

    /**
     * Providers return null for names they do not know.
     */
    public Object getInstance(ActionParams actionParams) {
        return null;
    }
}
