/*
 * Asked on each touch event by ScrollViewPager; false blocks dragging.
 */
package com.tuya.smart.widget;

/**
 * Tells a pager whether a finger drag may move it now.
 */
public interface IScrollManager {

    boolean canScroll();
}
