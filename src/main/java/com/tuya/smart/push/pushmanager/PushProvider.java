/*
 * Forwards three router actions to PushHelper and registers the message centre under the route
 * "messageCenter". Start-up calls initPush, sign-in calls initPush and then startPush, and
 * sign-out calls stopPush; other action names do nothing.
 */
package com.tuya.smart.push.pushmanager;

import com.tuya.smart.push.pushmanager.activity.MessageCenterActivity;
import com.tuya.smart.router.Provider;

import unnamed.ActionParams;
import unnamed.PushHelper;

/**
 * The push module's entry in the router: sets push up when the app starts, binds it to the user
 * who signed in and lets it go at sign-out; offers the message centre push messages lead to.
 */
public class PushProvider extends Provider {

    @Override
    public String getKey() {
        return "PushProvider";
    }

    /**
     * Maps "messageCenter" to MessageCenterActivity so that other modules can open it by that
     * name.
     */
    @Override
    protected void loadActivityRouter() {
        addActivityRouter("messageCenter", MessageCenterActivity.class);
    }

    @Override
    public void invokeAction(ActionParams actionParams) {
        switch (actionParams.getActionName()) {
            case "initPush":
                PushHelper.getInstance().initPush();
                break;
            case "afterLoginBind":
                // The channel is chosen again, as sign-out forgot it.
                PushHelper.getInstance().initPush();
                PushHelper.getInstance().startPush();
                break;
            // Only stops push; the next sign-in's afterLoginBind sets it up again.
            case "unRegister":
                PushHelper.getInstance().stopPush();
                break;
        }
    }
}
