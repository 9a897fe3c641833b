/*
 * Plain holder for a share's contact details, set and read field by field.
 */
package com.tuya.smart.panel.base.bean;

/**
 * Who shared a device with the user: the name the user gave them and their phone number.
 */
public class ShareInfoBean {

    /**
     * name and shareName are kept apart; no setter fills one from the other, so either may be null
     * while the other is set.
     */
    private String name;
    private String mobile;
    private String shareName;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    /** The sharer's name as the user knows them. */
    public String getShareName() {
        return shareName;
    }

    public void setShareName(String shareName) {
        this.shareName = shareName;
    }
}
