/*
 * Plain id-and-name pair that a room list binds to; nothing here checks the id, so callers keep to
 * the -1 convention themselves.
 */
package com.syteno.stencil.bean;

/**
 * A room as a list shows it; id -1 stands for all devices.
 */
public class RoomUIBean {
    private long id;
    private String name;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
