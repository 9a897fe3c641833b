/*
 * Plain data for one entry under a tool; each setter keeps the reference it is given, and its
 * getter returns it as is.
 */
package com.tuya.smart.scene.mist.bean;

/**
 * One entry under a tool: a title, the name of its image, and the object a click hands on.
 */
public class ToolSubItemBean {

    private String title;
    private String deaImage;
    /**
     * Any payload; its type is not fixed here, so a reader must cast it to whatever the creator
     * stored.
     */
    private Object object;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDeaImage() {
        return deaImage;
    }

    public void setDeaImage(String deaImage) {
        this.deaImage = deaImage;
    }

    public Object getObject() {
        return object;
    }

    public void setObject(Object object) {
        this.object = object;
    }
}
