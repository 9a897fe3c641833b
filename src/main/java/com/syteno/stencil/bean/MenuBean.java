/*
 * Plain holder for one menu row's display state, with getters and setters only. Nothing checks
 * that switchMode stays within the values the class comment lists. Every field starts at its Java
 * default (null, 0 or false) until a setter runs.
 */
package com.syteno.stencil.bean;

/**
 * One row of a menu: title, subtitle, icon, a switch (0 none, 1 on, 2 off), where it leads and
 * whether it shows a red dot; its data is what a tap hands on.
 */
public class MenuBean {

    private String title;
    /**
     * A CharSequence rather than a String, so styled text can be stored and handed back as is.
     */
    private CharSequence subTitle;
    /**
     * 0 until set, since an int field defaults to zero.
     */
    private int iconResId;
    private String icon;
    /**
     * Defaults to 0, so a row whose switch is never set shows none.
     */
    private int switchMode;
    private String tag;
    private String uri;
    private boolean needShowRedDot;
    /**
     * Typed as the IMenuBean interface, so any implementing object can ride along with the row.
     */
    private IMenuBean data;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public CharSequence getSubTitle() {
        return subTitle;
    }

    public void setSubTitle(CharSequence subTitle) {
        this.subTitle = subTitle;
    }

    public int getIconResId() {
        return iconResId;
    }

    public void setIconResId(int iconResId) {
        this.iconResId = iconResId;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public int getSwitchMode() {
        return switchMode;
    }

    public void setSwitchMode(int switchMode) {
        this.switchMode = switchMode;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getUri() {
        return uri;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }

    public boolean isNeedShowRedDot() {
        return needShowRedDot;
    }

    public void setNeedShowRedDot(boolean needShowRedDot) {
        this.needShowRedDot = needShowRedDot;
    }

    public IMenuBean getData() {
        return data;
    }

    public void setData(IMenuBean data) {
        this.data = data;
    }
}
