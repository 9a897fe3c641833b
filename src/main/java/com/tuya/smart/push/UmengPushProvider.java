/*
 * Maps router action names onto Umeng calls: three push actions go to UmengManager, and the rest
 * go to PushAgent or MobclickAgent with values taken from the action's params. Each case reads
 * only the named params it needs and casts them to the types Umeng expects. Unknown action names
 * do nothing.
 */
package com.tuya.smart.push;

import android.content.Context;

import com.tuya.smart.router.Provider;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

import java.util.Map;

import unnamed.ActionParams;
import unnamed.UmengManager;

/**
 * Umeng in the router: its push (set-up, binding the user's alias, letting it go) and its usage
 * statistics (screens, events, errors).
 */
public class UmengPushProvider extends Provider {

    @Override
    public String getKey() {
        return "UmengPushProvider";
    }

    @Override
    @SuppressWarnings("unchecked")
    public void invokeAction(ActionParams params) {
        // Read before the switch, so every action sees the same context, even an action that
        // doesn't use it.
        Context context = (Context) params.getParam("context");
        switch (params.getActionName()) {
            case "initUmeng":
                UmengManager.getInstance().initUmeng2();
                break;
            case "register":
                UmengManager.getInstance().refreshAlias();
                break;
            case "unregister":
                UmengManager.getInstance().unregisterUmeng();
                break;
            case "onAppStart":
                PushAgent.getInstance(context).onAppStart();
                break;
            case "resume":
                MobclickAgent.onResume(context);
                break;
            case "onPause":
                MobclickAgent.onPause(context);
                break;
            case "onPageStart":
                // Page tracking pairs onPageStart with onPageEnd under the same "pageName".
                MobclickAgent.onPageStart((String) params.getParam("pageName"));
                break;
            case "onPageEnd":
                MobclickAgent.onPageEnd((String) params.getParam("pageName"));
                break;
            case "exit":
                MobclickAgent.onKillProcess(context);
                break;
            case "event_context":
                MobclickAgent.onEvent(context, (String) params.getParam("event"));
                break;
            case "event_context_param":
                // The cast to Map<String, String> is unchecked, so the entries' types are never
                // verified here.
                MobclickAgent.onEvent(context, (String) params.getParam("event"), (Map<String, String>) params.getParam("param"));
                break;
            case "event_context_param_value":
                // The "value" param is unboxed to the int Umeng takes, so it must be present.
                MobclickAgent.onEventValue(context, (String) params.getParam("event"), (Map<String, String>) params.getParam("param"),
                        (Integer) params.getParam("value"));
                break;
            case "error_throwable":
                // An error goes either as a Throwable or as text, under different param names.
                MobclickAgent.reportError(context, (Throwable) params.getParam("throwable"));
                break;
            case "error_string":
                MobclickAgent.reportError(context, (String) params.getParam("error"));
                break;
        }
    }
}
