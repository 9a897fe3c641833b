/*
 * Each update hands the screen the full row list to show.
 */
package com.tuya.smart.panel.base.view;

import com.syteno.stencil.bean.MenuBean;

import java.util.ArrayList;

/**
 * The device information screen: its rows.
 */
public interface IDevInfoView {

    void updateData(ArrayList<MenuBean> list);
}
