/*
 * The bottom bar's calls: set it up with a click listener and the normal and selected colours,
 * switch tabs on and off, toggle the red dot, and expose its view.
 */
package com.tuya.smart.homepage.hometab.widget;

import android.view.View;

/**
 * The bottom navigation bar of the home screen.
 */
public interface INavBar {

    void navBarInit(View.OnClickListener clickListener, int normalColor, int selectColor);

    void onItem(int index, boolean needCountPage);

    void offItem(int index);

    /** The red dot on the personal tab (new messages). */
    void setVisibilityOfRedDot(boolean visibility);

    View getView();
}
