package com.tuya.android.mist.flex;

import com.tuya.android.mist.flex.template.TemplateObject;

import java.util.Map;

/**
 * Stand-in for the template engine's controller base: gives the first state and pushes new state
 * to its item. The item calls its public (NodeEvent, Object) methods by the names in the template.
 */
public class ItemController {

    protected MistItem mistItem;

    public ItemController(MistItem mistItem) {
        this.mistItem = mistItem;
    }

    public TemplateObject initialState() {
        return new TemplateObject();
    }

    public void updateState(Map state) {
        mistItem.updateState(state);
    }

    public void destroy() {
    }
}
