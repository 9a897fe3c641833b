/*
 * Maps menu items into display rows. Each row copies the item's title and subtitle and keeps the
 * item itself as its data. The sectioned variant flattens sections in their order.
 */
package com.syteno.stencil.utils;

import com.syteno.stencil.bean.IMenuBean;
import com.syteno.stencil.bean.MenuBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Turns menu data into the rows a menu list shows.
 */
public class MenuUtils {

    /**
     * One row per item, showing its title and subtitle and handing the item on when tapped.
     */
    public static ArrayList<MenuBean> IMenuBeansChangeToMenuBeen(List<IMenuBean> items) {
        ArrayList<MenuBean> rows = new ArrayList<>();
        for (IMenuBean item : items) {
            MenuBean row = new MenuBean();
            row.setTitle(item.getTitle());
            row.setSubTitle(item.getSubTitle());
            // Keeps the item on the row for the tap handler.
            row.setData(item);
            rows.add(row);
        }
        return rows;
    }

    /**
     * The rows of menu sections, one section after the other.
     */
    public static ArrayList<MenuBean> IMenuBeansChangeToMenuBeans(List<? extends List<IMenuBean>> sections) {
        ArrayList<MenuBean> rows = new ArrayList<>();
        for (List<IMenuBean> section : sections) {
            // Section boundaries disappear: sections {A, B} and {C} give rows A, B, C.
            rows.addAll(IMenuBeansChangeToMenuBeen(section));
        }
        return rows;
    }
}
