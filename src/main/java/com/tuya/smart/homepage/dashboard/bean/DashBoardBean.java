/*
 * Plain holder for one dashboard entry, shown both on the dashboard and on its sort screen.
 */
package com.tuya.smart.homepage.dashboard.bean;

/**
 * One value of the home dashboard: a device's reading, with its room, name and unit.
 */
public class DashBoardBean {
    private long id;
    private String name;
    private String roomName;
    /**
     * The reading is kept as text and shown exactly as given, with no formatting.
     */
    private String value;
    /**
     * unit may be null, and DeviceInfoSortAdapter then shows no unit.
     */
    private String unit;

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

    public String getRoomName() {
        return roomName;
    }

    public void setRoomName(String roomName) {
        this.roomName = roomName;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }
}
