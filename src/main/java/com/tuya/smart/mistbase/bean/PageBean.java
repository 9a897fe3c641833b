/*
 * Holds one page of the template configuration: its name and its list of template names, kept as
 * given with no copy or check.
 */
package com.tuya.smart.mistbase.bean;

import java.util.List;

/**
 * One page of the template configuration: its first template and the templates of its steps.
 */
public class PageBean {

    private String name;
    /**
     * The list is stored by reference, so changes the caller makes later show through here.
     */
    private List<String> templates;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<String> getTemplates() {
        return templates;
    }

    public void setTemplates(List<String> templates) {
        this.templates = templates;
    }
}
