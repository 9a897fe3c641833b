/*
 * Immutable tab index. Only 0 and 2 have named constants, and the constructor accepts any int
 * without checking it.
 */
package com.syteno.stencil.event.type;

/**
 * Asks the home screen to show one of its tabs.
 */
public class HomePageChangeEventModel {
    public static final int TAB_DEV_LIST = 0;
    public static final int TAB_PERSONAL = 2;

    private final int tab;

    public HomePageChangeEventModel(int tab) {
        this.tab = tab;
    }

    public int getTab() {
        return tab;
    }
}
