/*
 * Plain holder for one menu row. Its constructors cover a display-only row, a tappable row, and a
 * row with both a value and a target. The field click is a String flag rather than a boolean, and
 * no constructor sets tag.
 */
package com.syteno.stencil.bean;

/**
 * The data of one menu row: what it shows, whether it can be tapped ("1") and where it leads.
 */
public class IMenuBean {

    private String title;
    private String subTitle;
    private String click;
    private String tag;
    private String target;

    /**
     * Leaves every field null, so the row shows nothing and cannot be tapped until its setters are
     * called.
     */
    public IMenuBean() {
    }

    /** A row that only shows a title and its value. */
    public IMenuBean(String title, String subTitle) {
        // Leaves click and target null, so the row cannot be tapped.
        this.title = title;
        this.subTitle = subTitle;
    }

    /** A row with a title that leads to the target (a menu id) when it can be tapped ("1"). */
    public IMenuBean(String title, String click, String target) {
        // Passes null as subTitle, so the row shows no value text.
        this(title, null, click, target);
    }

    /** A row with a title and its value that leads to the target when it can be tapped ("1"). */
    public IMenuBean(String title, String subTitle, String click, String target) {
        this.title = title;
        this.subTitle = subTitle;
        this.click = click;
        this.target = target;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public String getClick() {
        return click;
    }

    public void setClick(String click) {
        this.click = click;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getTarget() {
        return target;
    }

    public void setTarget(String target) {
        this.target = target;
    }
}
