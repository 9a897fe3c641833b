package com.tuya.smart.home.sdk.bean.scene.condition.property;

import java.util.HashMap;

/**
 * Stand-in for the vendor SDK's choice property of a condition: value to its display name.
 */
public class EnumProperty implements IProperty {

    private HashMap<Object, String> enums = new HashMap<>();

    public HashMap<Object, String> getEnums() {
        return enums;
    }

    public void setEnums(HashMap<Object, String> enums) {
        this.enums = enums;
    }
}
