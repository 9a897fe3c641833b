/*
 * Provides, per room, a device list adapter in either the few-style or the multi-style layout, and
 * filters devices down to one room. A count above ten devices selects the multi style. A change of
 * style clears the inherited mAdapterMap and reports the change. A presenter given to setPresenter
 * reaches every cached adapter and every adapter created afterwards. filter keeps the devices that
 * belong to the given room, sorted by room sort id, while a room id of -1 leaves the list
 * untouched.
 */
package com.tuya.smart.homepage.family.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;

import com.tuya.smart.homepage.family.bean.HomeItemUIBean;
import com.tuya.smart.mistbase.bean.PageBean;
import com.syteno.stencil.adapter.IDevListAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import unnamed.AppConfigManager;
import unnamed.FamilyHomePresenter;

public class RoomDevAdapter extends BaseRoomDevAdapter<HomeItemUIBean> {
    private static final int STYLE1_DEV_COUNTS_LIMIT = 10;

    private static final int TYPE_FEW = 1;
    private static final int TYPE_MULTI = 2;
    private static final int NUM_2 = 2;
    private FamilyHomePresenter mDeviceListFragmentPresenter;
    private int mType = TYPE_FEW;
    private List<String> mStyle1NameList;
    private List<String> mStyle2NameList;

    public RoomDevAdapter(Activity context) {
        super(context);
        // The constructor reads the first two template names from the page config; List.get throws
        // if fewer than two exist.
        PageBean pageBean = AppConfigManager.getInstance().getPageBean();
        mStyle1NameList = new ArrayList<>();
        mStyle1NameList.add(pageBean.getTemplates().get(0));

        mStyle2NameList = new ArrayList<>();
        mStyle2NameList.add(pageBean.getTemplates().get(1));
    }

    public void setPresenter(FamilyHomePresenter presenter) {
        mDeviceListFragmentPresenter = presenter;

        // Pushes the presenter to each adapter already cached; new adapters receive it in
        // generateListAdapter.
        if (mAdapterMap.size() == 0) return;

        for (int i = 0; i < mAdapterMap.size(); i++) {
            ((IDevListAdapter) mAdapterMap.valueAt(i)).setPresenter(presenter);
        }
    }

    @Override
    protected boolean adapterTypePrepare(int devCounts) {
        int desType = TYPE_FEW;
        boolean typeChanged = false;
        // Ten devices keep the few style, while eleven switch to multi.
        if (devCounts > STYLE1_DEV_COUNTS_LIMIT) {
            desType = TYPE_MULTI;
        }
        // The cache is cleared only on a style change, so adapters built for the previous style
        // are dropped together.
        if (desType != mType) {
            mAdapterMap.clear();
            mType = desType;
            typeChanged = true;
        }
        return typeChanged;
    }

    @Override
    protected boolean useDiffNotify() {
        return false;
    }

    @Override
    public RecyclerView.Adapter generateListAdapter(int devCounts, long roomId) {

        RecyclerView.Adapter adapter;
        // The style follows mType as last set by adapterTypePrepare.
        if (mType == TYPE_MULTI) {
            adapter = new DeviceListMultiStyleAdapter(mContext);
        } else {
            adapter = new DeviceListFewStyleAdapter(mContext);
        }
        // Until setPresenter runs, new adapters have no presenter; setPresenter then reaches them
        // through mAdapterMap.
        if (mDeviceListFragmentPresenter != null) {
            ((IDevListAdapter) adapter).setPresenter(mDeviceListFragmentPresenter);
        }
        return adapter;
    }

    @Override
    public List<HomeItemUIBean> filter(List<HomeItemUIBean> myDevices, long roomId) {
        // A room id of -1 returns the input list as is, with no filtering or sorting.
        if (-1 != roomId) {
            List<HomeItemUIBean> currentRoomList = new ArrayList<>();
            for (HomeItemUIBean bean : myDevices) {
                if (bean.getRoomBelongList().contains(roomId)) {
                    currentRoomList.add(bean);
                }
            }
            // A list of zero or one device is left unsorted.
            if (currentRoomList.size() >= NUM_2) {
                Collections.sort(currentRoomList, new Comparator<HomeItemUIBean>() {
                    @Override
                    public int compare(HomeItemUIBean lhs, HomeItemUIBean rhs) {
                        // Sorts ascending by room sort id; Collections.sort is stable, so devices
                        // with equal ids keep their filtered order.
                        return lhs.getRoomSortId() > rhs.getRoomSortId() ? 1 : (lhs.getRoomSortId() == rhs.getRoomSortId() ? 0 : -1);
                    }
                });
            }
            myDevices = currentRoomList;

        }
        return myDevices;
    }

    @Override
    public void onDestroy() {
        // Forwards onDestroy to each cached adapter.
        if (mAdapterMap.size() == 0) return;
        for (int i = 0; i < mAdapterMap.size(); i++) {
            ((IDevListAdapter) mAdapterMap.valueAt(i)).onDestroy();
        }
    }
}
