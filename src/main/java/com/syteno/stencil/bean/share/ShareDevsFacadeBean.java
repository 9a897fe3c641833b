/*
 * Holds a shared device's id, name, icon address and a flag for showing its switch. The fields
 * start as null or false until the list builder sets them.
 */
package com.syteno.stencil.bean.share;

/**
 * A shared device as the sharing screens list it; the switch, where shown, turns its sharing on
 * or off.
 */
public class ShareDevsFacadeBean {

    private String id;
    private String name;
    private String iconUrl;
    /**
     * false by default, so the switch stays hidden unless this is set to true.
     */
    private boolean showSwitchButton;

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public void setShowSwitchButton(boolean showSwitchButton) {
        this.showSwitchButton = showSwitchButton;
    }
}
