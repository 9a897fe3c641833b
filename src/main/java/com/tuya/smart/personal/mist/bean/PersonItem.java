/*
 * A plain holder filled by setters for the personal tab's template; position lets a tapped row be
 * traced back to its menu entry.
 */
package com.tuya.smart.personal.mist.bean;

/**
 * One row of the personal tab's menu as its template shows it; position is the row's index in
 * the presenter's menu list.
 */
public class PersonItem {

    private int imageResId;
    private String title;
    private int position;
    /**
     * Public and without accessors, unlike the other fields, so it is read and written directly.
     */
    public boolean isRedDot;

    public void setImageResId(int imageResId) {
        this.imageResId = imageResId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
