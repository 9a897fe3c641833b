/*
 * Contract for the home function list's data: fetching items, checking a chosen item, loading,
 * reloading, clearing and teardown.
 */
package com.tuya.smart.homepage.family.model;

import com.tuya.smart.homepage.family.adapter.item.IHomeFuncItem;

import java.util.List;

import unnamed.FuncItem;

public interface IHomeFuncModel {

    List<IHomeFuncItem> getItems();

    boolean checkFamilyItem(FuncItem familyItem);

    void onDestroy();

    void clearData();

    void loadData();

    void reloadData();
}
