/*
 * Holds a room's id and name. The room models take whole beans to reorder and delete rooms, while
 * renaming goes by roomId alone.
 */
package com.tuya.smart.family.bean;

import java.io.Serializable;

/**
 * A room of a family, as the family screens show it.
 */
public class TRoomBean implements Serializable {

    private long roomId;
    private String name;

    public long getRoomId() {
        return roomId;
    }

    public void setRoomId(long roomId) {
        this.roomId = roomId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
