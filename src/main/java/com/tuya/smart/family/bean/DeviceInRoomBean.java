/*
 * Carries one device or group of a family together with the room it is in, for the room screens
 * that split a family's devices into those inside a room and the rest. A row counts as a group
 * exactly when devId is null, and groupId reads 0 until it is set.
 */
package com.tuya.smart.family.bean;

import java.io.Serializable;

/**
 * A device or group of a family with the room it stands in (roomId 0: in none).
 */
public class DeviceInRoomBean implements Serializable {

    private String devId;
    private long groupId;
    private String name;
    private String iconUrl;
    private long roomId;

    public String getDevId() {
        return devId;
    }

    public void setDevId(String devId) {
        this.devId = devId;
    }

    public long getGroupId() {
        return groupId;
    }

    public void setGroupId(long groupId) {
        this.groupId = groupId;
    }

    /** A group has no device id. */
    public boolean isGroup() {
        return devId == null;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public long getRoomId() {
        return roomId;
    }

    public void setRoomId(long roomId) {
        this.roomId = roomId;
    }
}
