package com.tuya.smart.home.sdk.bean.scene.condition.rule;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the vendor SDK's base of a condition rule: the expression it makes, e.g.
 * [["$temp", ">", 28]].
 */
public abstract class Rule {

    protected final List<Object> expr = new ArrayList<>();

    public List<Object> getExpr() {
        return expr;
    }
}
