/*
 * Holds one line of the home list. It has an id fixed at construction, a type number set later,
 * and the device rows the line shows. The rows list starts empty rather than null.
 */
package com.tuya.smart.homepage.family.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * A line of the home list holding up to two device rows side by side.
 */
public class MistHomeBean implements IHomeUIItem {
    private final String id;
    private int type;
    /**
     * Starts empty, so callers can add rows without a null check. The setter replaces the list
     * whole, and the getter returns this same list, so changes made through it show in the bean.
     */
    private List<HomeItemUIBean> deviceItemList = new ArrayList<>();

    public MistHomeBean(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public List<HomeItemUIBean> getDeviceItemList() {
        return deviceItemList;
    }

    public void setDeviceItemList(List<HomeItemUIBean> deviceItemList) {
        this.deviceItemList = deviceItemList;
    }
}
