/*
 * Holds one device's id, name, icon, room name and the ids of the rooms it is listed under.
 * Equality and hash both rest on devId alone, so lists and diffs treat beans of one device as one
 * item.
 */
package com.tuya.smart.scene.house.bean;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * A device offered for a scene action or condition, with the rooms it is listed under (-1 for
 * all devices). Two beans of one device are equal.
 */
public class SceneDeviceBean {

    private String devId;
    private String name;
    private String iconUrl;
    private String roomName;
    /**
     * There is no setter, so callers fill the list returned by getRoomBelongList in place.
     */
    private List<Long> roomBelongList = new ArrayList<>();

    public String getDevId() {
        return devId;
    }

    public void setDevId(String devId) {
        this.devId = devId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getRoomName() {
        return roomName;
    }

    public void setRoomName(String roomName) {
        this.roomName = roomName;
    }

    public List<Long> getRoomBelongList() {
        return roomBelongList;
    }

    @Override
    public boolean equals(Object o) {
        // TextUtils.equals makes two beans with null ids equal, and hashCode gives both 0, which
        // keeps the two methods consistent.
        return o instanceof SceneDeviceBean && TextUtils.equals(devId, ((SceneDeviceBean) o).devId);
    }

    @Override
    public int hashCode() {
        return devId == null ? 0 : devId.hashCode();
    }
}
