/*
 * Display holder for one scene-action row: the action-side counterpart of
 * SceneDeviceConditionBean, with a room name added. SceneDeviceTaskWapperBean pairs it with the
 * SDK's SceneTask.
 */
package com.syteno.stencil.bean;

/**
 * What a scene action's row shows: the device or scene, its room and its status.
 */
public class SceneDeviceTaskBean {

    /**
     * Stays null until set, since the class comment allows a row that stands for a scene rather
     * than a device.
     */
    private String devId;
    private String taskId;
    private String title;
    private String subTitle;
    private String iconUrl;
    /**
     * Text shown as given; the bean does not interpret it.
     */
    private String status;
    /**
     * The room held as its display name, not an id, so the row can show it directly.
     */
    private String roomName;

    public String getDevId() {
        return devId;
    }

    public void setDevId(String devId) {
        this.devId = devId;
    }

    public String getTaskId() {
        return taskId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getRoomName() {
        return roomName;
    }

    public void setRoomName(String roomName) {
        this.roomName = roomName;
    }
}
