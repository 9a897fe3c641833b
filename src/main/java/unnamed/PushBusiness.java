/*
 * Translates push and analytics requests into router actions: each method packs a provider name,
 * an action name and its arguments into an ActionParams and passes it to sendAction from
 * ActionBusiness. The provider and action names and the keys "context", "event", "param", "value",
 * "pageName", "throwable" and "error" form the contract with the provider that handles them, so a
 * name or key changed here must change there as well.
 */
package unnamed;

import android.content.Context;

import com.tuya.smart.router.ActionBusiness;

import java.util.Map;

public class PushBusiness extends ActionBusiness {

    /**
     * No arguments are attached; the provider receives only the provider and action names.
     */
    public void initUmeng() {
        ActionParams params = new ActionParams("UmengPushProvider", "initUmeng");
        sendAction(params);
    }

    public void onAppStart(Context context) {
        ActionParams params = new ActionParams("UmengPushProvider", "onAppStart");
        // Stored under "context", the same key ActionParams.getContext reads, so the provider can
        // fetch it either way.
        params.setParam("context", context);
        sendAction(params);
    }

    public void resume(Context context) {
        ActionParams params = new ActionParams("UmengPushProvider", "resume");
        params.setParam("context", context);
        sendAction(params);
    }

    /**
     * Page tracking sends only the page name, with no context; onPageEnd pairs with it under the
     * same key.
     */
    public void onPageStart(String pageName) {
        ActionParams params = new ActionParams("UmengPushProvider", "onPageStart");
        params.setParam("pageName", pageName);
        sendAction(params);
    }

    public void onPause(Context context) {
        ActionParams params = new ActionParams("UmengPushProvider", "onPause");
        params.setParam("context", context);
        sendAction(params);
    }

    public void onPageEnd(String pageName) {
        ActionParams params = new ActionParams("UmengPushProvider", "onPageEnd");
        params.setParam("pageName", pageName);
        sendAction(params);
    }

    public void exit(Context context) {
        ActionParams params = new ActionParams("UmengPushProvider", "exit");
        params.setParam("context", context);
        sendAction(params);
    }

    public void trackEvent(Context context, String event) {
        ActionParams params = new ActionParams("UmengPushProvider", "event_context");
        params.setParam("context", context);
        params.setParam("event", event);

        sendAction(params);
    }

    public void trackEventWithParams(Context context, String event, Map<String, String> param) {
        ActionParams params = new ActionParams("UmengPushProvider", "event_context_param");
        params.setParam("context", context);
        params.setParam("event", event);
        params.setParam("param", param);
        sendAction(params);
    }

    /**
     * value is autoboxed, so the provider reads it back from the map as an Integer object.
     */
    public void trackEventWithValue(Context context, String event, Map<String, String> param, int value) {
        ActionParams params = new ActionParams("UmengPushProvider", "event_context_param_value");
        params.setParam("context", context);
        params.setParam("event", event);
        params.setParam("param", param);
        params.setParam("value", value);

        sendAction(params);
    }

    /**
     * Throwable and String errors go to separate actions, error_throwable and error_string, so the
     * provider can tell them apart without inspecting the value.
     */
    public void reportThrowable(Context context, Throwable throwable) {
        ActionParams params = new ActionParams("UmengPushProvider", "error_throwable");
        params.setParam("throwable", throwable);
        params.setParam("context", context);

        sendAction(params);
    }

    public void reportError(Context context, String error) {
        ActionParams params = new ActionParams("UmengPushProvider", "error_string");
        params.setParam("error", error);
        params.setParam("context", context);

        sendAction(params);
    }

    public void unregister() {
        ActionParams params = new ActionParams("UmengPushProvider", "unregister");
        sendAction(params);
    }

    public void register() {
        ActionParams params = new ActionParams("UmengPushProvider", "register");
        sendAction(params);
    }

    /**
     * The FcmPushProvider calls reuse the register and unregister action names, so only the
     * provider name tells the channels apart; PushHelper picks between the two pairs by its stored
     * channel flag.
     */
    public void unregisterFcm() {
        ActionParams params = new ActionParams("FcmPushProvider", "unregister");
        sendAction(params);
    }

    public void registerFcm() {
        ActionParams params = new ActionParams("FcmPushProvider", "register");
        sendAction(params);
    }


}
