/*
 * Immutable pair of an ADD or UPDATE type and a payload. Because data is declared as Object, test
 * its class before casting it to either wrapper bean.
 */
package com.syteno.stencil.event.type;

/**
 * An action (SceneDeviceTaskWapperBean) or condition (SceneDeviceConditionWapperBean) for the
 * scene being edited, to add or to change.
 */
public class AddSceneTaskEventModel {
    /**
     * These are the two values meant for type; the constructor accepts any int without checking
     * it.
     */
    public static final int ADD = 0;
    public static final int UPDATE = 1;

    private final int type;
    private final Object data;

    public AddSceneTaskEventModel(int type, Object data) {
        this.type = type;
        this.data = data;
    }

    public int getType() {
        return type;
    }

    public Object getData() {
        return data;
    }
}
