/*
 * Adds an enum dp's allowed values and their display names to the base bean. Both lists start
 * empty, and the setters replace them whole. Nothing here checks that the two lists have the same
 * length.
 */
package com.tuya.smart.homepage.family.operate;

import java.util.ArrayList;
import java.util.List;

/**
 * An enum data point: its values and the name shown for each.
 */
public class EnumDpOperateBean extends DpOperateBean {
    private List<String> rangList = new ArrayList<>();
    private List<String> displayNameList = new ArrayList<>();

    public List<String> getRangList() {
        return rangList;
    }

    public void setRangList(List<String> rangList) {
        this.rangList = rangList;
    }

    public List<String> getDisplayNameList() {
        return displayNameList;
    }

    public void setDisplayNameList(List<String> displayNameList) {
        this.displayNameList = displayNameList;
    }
}
