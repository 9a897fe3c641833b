/*
 * Event with a type and an untyped map; ChooseSmartPresenter reads the list under manual for type
 * 2002 and under smart for type 2003.
 */
package unnamed;

import java.util.Map;

public class SceneUpdateEvent {
    private int type;

    private Map map;

    public SceneUpdateEvent(int type, Map map) {
        this.type = type;
        this.map = map;
    }

    public int getType() {
        return type;
    }

    public Map getMap() {
        return map;
    }
}
