package com.tuya.smart.home.interior.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the vendor home SDK's cloud reply for a room, with the ids of its devices and groups in order.
 */
public class RoomResponseBean {

    private long id;
    private String name;
    private int displayOrder;
    private List<String> devIds = new ArrayList<>();
    private List<Long> groupIds = new ArrayList<>();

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

    public int getDisplayOrder() {
        return displayOrder;
    }

    public void setDisplayOrder(int displayOrder) {
        this.displayOrder = displayOrder;
    }

    public List<String> getDevIds() {
        return devIds;
    }

    public void setDevIds(List<String> devIds) {
        this.devIds = devIds;
    }

    public List<Long> getGroupIds() {
        return groupIds;
    }

    public void setGroupIds(List<Long> groupIds) {
        this.groupIds = groupIds;
    }
}
