/*
 * Holds everything one home list row shows for a device or group: name, icon, online and shared
 * state, the rooms it belongs to, a status tip, an optional switch and its data-point entries.
 * Equality and hash use id alone, so two beans for the same device are equal whatever their state.
 * HomeUIBeanDiffCallBack relies on this to match rows across updates.
 */
package com.tuya.smart.homepage.family.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * A device or group row of the home list. Its id is the device id, or the group id as text for a
 * group; rows are equal when their ids are.
 */
public class HomeItemUIBean implements IHomeUIItem {
    private String id;
    private String name;
    private String iconUrl;
    private boolean online;
    private boolean shared;
    private boolean group;
    /**
     * Starts empty and has no setter, so callers add room ids to the list the getter returns.
     */
    private List<Long> roomBelongList = new ArrayList<>();
    private long roomSortId;
    private String roomName;
    private String statusTip;
    private String errorCode;
    private boolean showAllSubItems;
    /**
     * hasSwitch tells whether the row offers a switch at all, and switchOn holds that switch's
     * state.
     */
    private boolean hasSwitch;
    private boolean switchOn;
    /**
     * Also starts empty and has no setter, so it is filled through getSubItems.
     */
    private List<HomeItemDeviceUiBean> subItems = new ArrayList<>();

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

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public boolean isOnline() {
        return online;
    }

    public void setOnline(boolean online) {
        this.online = online;
    }

    public boolean isShared() {
        return shared;
    }

    public void setShared(boolean shared) {
        this.shared = shared;
    }

    public boolean isGroup() {
        return group;
    }

    public void setGroup(boolean group) {
        this.group = group;
    }

    public List<Long> getRoomBelongList() {
        return roomBelongList;
    }

    public long getRoomSortId() {
        return roomSortId;
    }

    public void setRoomSortId(long roomSortId) {
        this.roomSortId = roomSortId;
    }

    public String getRoomName() {
        return roomName;
    }

    public void setRoomName(String roomName) {
        this.roomName = roomName;
    }

    public String getStatusTip() {
        return statusTip;
    }

    public void setStatusTip(String statusTip) {
        this.statusTip = statusTip;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    public boolean isShowAllSubItems() {
        return showAllSubItems;
    }

    public void setShowAllSubItems(boolean showAllSubItems) {
        this.showAllSubItems = showAllSubItems;
    }

    public boolean isHasSwitch() {
        return hasSwitch;
    }

    public void setHasSwitch(boolean hasSwitch) {
        this.hasSwitch = hasSwitch;
    }

    public boolean isSwitchOn() {
        return switchOn;
    }

    public void setSwitchOn(boolean switchOn) {
        this.switchOn = switchOn;
    }

    public List<HomeItemDeviceUiBean> getSubItems() {
        return subItems;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        HomeItemUIBean that = (HomeItemUIBean) o;
        // Two rows with null ids are equal, and hashCode gives 0 for both, which keeps equals and
        // hashCode consistent.
        return id != null ? id.equals(that.id) : that.id == null;
    }

    @Override
    public int hashCode() {
        return id != null ? id.hashCode() : 0;
    }
}
