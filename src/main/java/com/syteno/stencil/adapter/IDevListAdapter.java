/*
 * A room's device list takes its whole data at once and uses a presenter for taps. calcDiffResult
 * compares an old list with a new one so that only the changed rows are redrawn.
 */
package com.syteno.stencil.adapter;

import android.support.v7.util.DiffUtil;

import com.tuya.smart.android.mvp.presenter.BasePresenter;

import java.util.List;

/**
 * The list of one room: shows the items it is given, hands taps to the presenter.
 */
public interface IDevListAdapter<T> {

    void setData(List<T> data);

    void setPresenter(BasePresenter presenter);

    DiffUtil.DiffResult calcDiffResult(List<T> oldData, List<T> newData);

    /**
     * Has an empty default, so an implementation overrides it only when it holds something to
     * release.
     */
    default void onDestroy() {
    }
}
