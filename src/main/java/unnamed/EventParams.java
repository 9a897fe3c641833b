/*
 * Names an event and carries extra values for it; putContext stores the Context under "context",
 * replacing any earlier one.
 */
package unnamed;

import android.content.Context;

import java.util.HashMap;

public class EventParams {

    /**
     * 事件回调的相关信息
     */
    private HashMap<String, Object> extras = new HashMap<>();

    /**
     * 事件名
     */
    private String eventName;

    public EventParams(String eventName) {
        this.eventName = eventName;
    }

    public String getEventName() {
        return eventName;
    }

    public void putContext(Context context) {
        extras.put("context", context);
    }

}
