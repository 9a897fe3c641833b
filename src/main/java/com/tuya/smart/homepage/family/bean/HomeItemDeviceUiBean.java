/*
 * Plain holder for one data-point entry under a home list row; HomeItemUIBean keeps these in its
 * subItems list.
 */
package com.tuya.smart.homepage.family.bean;

/**
 * One settable data point shown under a row of the home list: its name and current value.
 */
public class HomeItemDeviceUiBean {
    private String uiId;
    private String dpId;
    private String name;
    /**
     * The value is kept as display text.
     */
    private String value;

    public String getUiId() {
        return uiId;
    }

    public void setUiId(String uiId) {
        this.uiId = uiId;
    }

    public String getDpId() {
        return dpId;
    }

    public void setDpId(String dpId) {
        this.dpId = dpId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
