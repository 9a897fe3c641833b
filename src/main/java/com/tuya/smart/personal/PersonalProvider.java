/*
 * Answers router requests for the personal module by action name: fixed activity routes, the
 * personal tab fragment, links for three outside services and the menu-refresh event. Any name not
 * handled here goes to the base Provider.
 */
package com.tuya.smart.personal;

import com.syteno.stencil.base.activity.BrowserActivity;
import com.tuya.smart.personal.base.activity.AboutActivity;
import com.tuya.smart.personal.base.activity.share.SharedActivity;
import com.tuya.smart.personal.mist.fragment.MistPersonCenterFragment;
import com.tuya.smart.router.Provider;
import com.tuya.smart.sdk.TuyaSdk;

import unnamed.ActionParams;
import unnamed.ActionResponse;
import unnamed.EchoHelper;
import unnamed.MistRefreshModel;

/**
 * The personal centre's entry in the router: the personal tab ("newPersonalFragmentIntance"), the
 * pages of the voice assistants and services, and the menu refresh.
 */
public class PersonalProvider extends Provider {

    @Override
    protected void loadActivityRouter() {
        addActivityRouter("about", AboutActivity.class);
        addActivityRouter("friend", SharedActivity.class);
        // The three service pages all open in the shared browser activity.
        addActivityRouter("platform_echo_google_ifttt", BrowserActivity.class);
    }

    @Override
    public String getKey() {
        return "PersonalProvider";
    }

    /** "newPersonalFragmentIntance": the personal tab, the family style's template. */
    @Override
    public Object getInstance(ActionParams actionParams) {
        if ("newPersonalFragmentIntance".equals(actionParams.getActionName())) {
            return MistPersonCenterFragment.newInstance("personal_center_family", false);
        }
        return super.getInstance(actionParams);
    }

    /** The link to the page of Amazon Echo, Google Home or IFTTT, under the "title" given, else the page's name. */
    @Override
    public ActionResponse invokeActionWithResult(ActionParams actionParams) {
        switch (actionParams.getActionName()) {
            case "getEchoUrl":
                return link(actionParams, "echo", "Amazon Echo");
            case "getGoogleUrl":
                return link(actionParams, "googleHome", "Google Home");
            case "getIfTTT":
                return link(actionParams, "ifttt", "IFTTT");
            default:
                return super.invokeActionWithResult(actionParams);
        }
    }

    /**
     * Uses the caller's "title" param when present; with none, getEchoUrl asks EchoHelper for page
     * "echo" titled "Amazon Echo".
     */
    private static ActionResponse link(ActionParams actionParams, String page, String name) {
        // The param is cast to String, so a caller must pass a String or nothing.
        String title = (String) actionParams.getParam("title");
        return ActionResponse.fromString(EchoHelper.getUri(page, title == null ? name : title), actionParams);
    }

    @Override
    public void invokeAction(ActionParams actionParams) {
        switch (actionParams.getActionName()) {
            case "getMenuList":
                // Each request posts a new MistRefreshModel on the SDK's event bus for whoever
                // listens there.
                TuyaSdk.getEventBus().post(new MistRefreshModel());
                break;
            case "checkGesturePasssword":
            case "addEnterAppMessage":
                // No module here offers a gesture password (GestureHelper finds no screen for it)
                // or keeps a message of the app's entry: the home screen goes on unasked.
                break;
            default:
                super.invokeAction(actionParams);
        }
    }
}
