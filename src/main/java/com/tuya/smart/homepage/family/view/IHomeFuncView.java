/*
 * Two calls for the family switcher: showItems passes it the rows to list, and showDialog opens
 * the dialog that holds them.
 */
package com.tuya.smart.homepage.family.view;

import com.tuya.smart.homepage.family.adapter.item.IHomeFuncItem;

import java.util.List;

/**
 * The family switcher: its rows, and the dialog that holds them.
 */
public interface IHomeFuncView {

    void showItems(List<IHomeFuncItem> showItems);

    void showDialog();
}
