package com.tuya.smart.home.sdk.bean.scene.condition.rule;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Stand-in for the vendor SDK's comparison rule of a condition: the expression
 * [["$type", operator, value]], the operator one of "<", "==", ">".
 */
public class ValueRule extends Rule {

    public static ValueRule newInstance(String type, String operator, int value) {
        ValueRule rule = new ValueRule();
        rule.expr.add(new ArrayList<Object>(Arrays.asList("$" + type, operator, value)));
        return rule;
    }
}
