/*
 * Holds one time zone as three strings that callers set and read; nothing is parsed or checked, so
 * the offset stays text as given.
 */
package com.tuya.smart.personal.base.bean;

/**
 * A time zone the user can pick: its id, its name and its offset from GMT.
 */
public class TimezoneeBean {

    private String id;
    private String name;
    private String offset;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getOffset() {
        return offset;
    }

    public void setOffset(String offset) {
        this.offset = offset;
    }
}
