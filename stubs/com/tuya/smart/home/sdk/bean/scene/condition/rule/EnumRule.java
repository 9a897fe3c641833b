package com.tuya.smart.home.sdk.bean.scene.condition.rule;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Stand-in for the vendor SDK's equality rule of a condition: the expression [["$type", "==", value]].
 */
public class EnumRule extends Rule {

    public static EnumRule newInstance(String type, Object value) {
        EnumRule rule = new EnumRule();
        rule.expr.add(new ArrayList<Object>(Arrays.asList("$" + type, "==", value)));
        return rule;
    }
}
