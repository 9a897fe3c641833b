/*
 * Feeds DiffUtil an old and a new row list for one room, so that a list adapter can apply only the
 * changes.
 */
package com.tuya.smart.homepage.family.adapter;

import android.support.v7.util.DiffUtil;

import com.tuya.smart.homepage.family.bean.HomeItemUIBean;
import com.tuya.smart.homepage.family.bean.IHomeUIItem;
import com.tuya.smart.homepage.family.bean.MistHomeBean;

import java.util.List;

/**
 * Compares two versions of a room's rows: rows are the same item when they are of one kind and,
 * for devices and lines, have one id.
 */
public class HomeUIBeanDiffCallBack extends DiffUtil.Callback {
    private final List<IHomeUIItem> oldList;
    private final List<IHomeUIItem> newList;

    public HomeUIBeanDiffCallBack(List<IHomeUIItem> oldList, List<IHomeUIItem> newList) {
        this.oldList = oldList;
        this.newList = newList;
    }

    @Override
    public int getOldListSize() {
        return oldList.size();
    }

    @Override
    public int getNewListSize() {
        return newList.size();
    }

    @Override
    public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
        IHomeUIItem oldItem = oldList.get(oldItemPosition);
        IHomeUIItem newItem = newList.get(newItemPosition);
        if (oldItem.getClass() != newItem.getClass()) {
            return false;
        }
        if (oldItem instanceof HomeItemUIBean) {
            // Device and group rows match by id through equals, so a renamed device is still the
            // same row.
            return oldItem.equals(newItem);
        }
        if (oldItem instanceof MistHomeBean) {
            // These rows match by their getId values, and the old row's id must not be null.
            return ((MistHomeBean) oldItem).getId().equals(((MistHomeBean) newItem).getId());
        }
        // Any two other rows of the same class count as the same item.
        return true;
    }

    @Override
    public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
        // Only the very same object counts as unchanged, so a freshly built bean with equal fields
        // is still redrawn.
        return oldList.get(oldItemPosition) == newList.get(newItemPosition);
    }
}
