/*
 * Callers bracket slow work with showLoading and hideLoading, and close the page either with a
 * result through exit or plainly through finishActivity.
 */
package com.tuya.smart.panel.base.view;

import android.content.Intent;

import com.syteno.stencil.bean.MenuBean;

import java.util.List;

/**
 * A panel's "more" page: its menu rows, a wait while something runs, and leaving it.
 */
public interface IPanelMoreView {
    void updateItemList(List<MenuBean> items);

    void showLoading();

    void hideLoading();

    /** Leaves the page with a result for the panel. */
    void exit(int resultCode, Intent data);

    void finishActivity();
}
