package com.tuya.android.mist.api;

/**
 * Stand-in for the template engine's template reference: a template is known by its name.
 */
public class TemplateModel {

    private final String name;

    public TemplateModel(String name, String info, Object implementation) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
