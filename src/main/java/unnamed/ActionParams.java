/*
 * Carries one request for the action router: provider and action names fixed at construction, plus
 * a string-keyed argument map that the caller fills before sending.
 */
package unnamed;

import android.content.Context;

import java.util.HashMap;

public class ActionParams {
    private String providerName;
    private String actionName;

    private HashMap<String, Object> params = new HashMap<>();

    public ActionParams(String providerName, String actionName) {
        this.providerName = providerName;
        this.actionName = actionName;
    }

    public String getProviderName() {
        return providerName;
    }

    public String getActionName() {
        return actionName;
    }

    public void setParam(String key, Object param) {
        params.put(key, param);
    }

    public Object getParam(String key) {
        return params.get(key);
    }

    /**
     * Stores under the same "context" key that setParam("context", ...) uses, so getContext reads
     * back either form; a non-Context value under that key makes getContext throw
     * ClassCastException.
     */
    public void setContext(Context context) {
        params.put("context", context);
    }

    public Context getContext() {
        return (Context) params.get("context");
    }

}
