/*
 * Value holder for one data point: all three fields are final and set once by the constructor, and
 * only getters follow, so an instance never changes after it is built.
 */
package com.tuya.smart.bluemesh.bean;

/**
 * One data point of a mesh product: its id, its type and whether a node can be asked for it.
 */
public class DpsParseBean {
    private final String dpId;
    private final String type;
    private final boolean queryable;

    public DpsParseBean(String dpId, String type, boolean queryable) {
        this.dpId = dpId;
        this.type = type;
        this.queryable = queryable;
    }

    public String getDpId() {
        return dpId;
    }

    public String getType() {
        return type;
    }

    public boolean isQueryable() {
        return queryable;
    }
}
