/*
 * Holds one tool of the tools tab as plain mutable data: an id, a title, a subtitle and the
 * entries shown under it. Each setter stores the reference it is given, and each getter hands that
 * reference back unchanged.
 */
package com.tuya.smart.scene.mist.bean;

import java.util.List;

/**
 * One tool of the tools tab, with its entries.
 */
public class ToolItemBean {

    private String id;
    private String title;
    private String subTitle;
    /**
     * Entries under this tool, in the order stored; this stays null until set, because no default
     * list is created.
     */
    private List<ToolSubItemBean> items;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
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

    public List<ToolSubItemBean> getItems() {
        return items;
    }

    public void setItems(List<ToolSubItemBean> items) {
        this.items = items;
    }
}
