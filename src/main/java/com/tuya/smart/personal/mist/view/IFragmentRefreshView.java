/*
 * Lets a caller ask the page to redraw its template.
 */
package com.tuya.smart.personal.mist.view;

/**
 * A page showing a template that can be drawn again.
 */
public interface IFragmentRefreshView {

    void refreshMist();
}
