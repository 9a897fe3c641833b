/*
 * The calls a page's script bridge makes on its screen: set the title, show or hide the top bar,
 * colour the bar, and finish.
 */
package com.tuya.smart.jsbridge;

/**
 * A web page screen as its JavaScript bridge drives it.
 */
public interface IHyBridBrowserView {
    void setTopTitle(Object title);

    void hideTopBar();

    void showTopBar();

    void topBarBgColor(Object color);

    void startFinish();
}
