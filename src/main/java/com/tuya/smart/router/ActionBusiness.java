/*
 * A base class whose helpers forward each call to the RouterManager singleton. There are
 * fire-and-forget actions, blocking results, results sent to a listener, provider instances and
 * events. Subclasses build the ActionParams or EventParams and pick the helper that fits how they
 * want the answer.
 */
package com.tuya.smart.router;

import unnamed.ActionParams;
import unnamed.ActionResponse;
import unnamed.EventParams;
import unnamed.RouterManager;

/**
 * Base of the businesses that talk to other modules' providers through the router.
 */
public class ActionBusiness {

    public interface ActionResponseListener {
        void onResponse(ActionResponse response);
    }

    public interface ActionResultListener<T> {
        void onSuccess(ActionResponse response, T result, String action);

        void onFailure(ActionResponse response, T result, String action);
    }

    protected void sendAction(ActionParams actionParams) {
        RouterManager.getInstance().invokeAction(actionParams);
    }

    /**
     * The result comes back already typed as clazz.
     */
    protected <T> T syncRequest(ActionParams actionParams, Class<T> clazz) {
        return RouterManager.getInstance().invokeForResult(actionParams, clazz);
    }

    /**
     * The result arrives later through the listener's onSuccess or onFailure instead of being
     * returned.
     */
    protected <T> void asyncRequest(ActionParams actionParams, Class<T> clazz, ActionResultListener<T> listener) {
        RouterManager.getInstance().invokeWithCallback(actionParams, clazz, listener);
    }

    /**
     * The provider's instance, as the type the caller takes.
     */
    @SuppressWarnings("unchecked")
    protected <T> T syncGetInstance(ActionParams actionParams) {
        // The cast is unchecked. If the provider returns some other type, the ClassCastException
        // surfaces where the caller assigns the result.
        return (T) RouterManager.getInstance().getProviderInstance(actionParams);
    }

    protected void sendEvent(EventParams eventParams) {
        RouterManager.getInstance().dispatchEvent(eventParams);
    }
}
