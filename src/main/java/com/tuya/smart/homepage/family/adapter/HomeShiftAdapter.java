/*
 * Builds the family switcher list from two adapter delegates, one for family rows and one for the
 * manage entry, and both report clicks to the same listener.
 */
package com.tuya.smart.homepage.family.adapter;

import android.content.Context;
import android.view.View;

import com.hannesdorfmann.adapterdelegates3.ListDelegationAdapter;
import com.tuya.smart.homepage.family.adapter.delegate.FamilyItemDelegate;
import com.tuya.smart.homepage.family.adapter.delegate.ManagerItemDelegate;
import com.tuya.smart.homepage.family.adapter.item.IHomeFuncItem;

import java.util.List;

/**
 * Rows of the family switcher: the families, then the manage entry; one listener for all.
 */
public class HomeShiftAdapter extends ListDelegationAdapter<List<IHomeFuncItem>> {

    @SuppressWarnings("unchecked")
    public HomeShiftAdapter(Context context, View.OnClickListener listener) {
        // The caller supplies the rows through the inherited setItems.
        delegatesManager.addDelegate(new FamilyItemDelegate(context, listener));
        delegatesManager.addDelegate(new ManagerItemDelegate(context, listener));
    }
}
