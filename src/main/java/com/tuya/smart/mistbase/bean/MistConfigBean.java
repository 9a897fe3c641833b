package com.tuya.smart.mistbase.bean;

/**
 * The app's template configuration: its style and the template of each page.
 */
public class MistConfigBean {

    private String styleName;

    public String getStyleName() {
        return styleName;
    }

    public void setStyleName(String styleName) {
        this.styleName = styleName;
    }
}
