/*
 * Builds the row list for a room's device grid, placing devices two per row. Owned devices are
 * paired first; if any shared devices exist, a share-tip row follows and the shared devices are
 * paired separately, so no row mixes the two groups. An empty input gives one empty-tip row, and a
 * last-tip row always ends the list. Delegates for each row kind are registered in the constructor
 * and share the presenter passed to setPresenter. setData and calcDiffResult use the same
 * generation, so diffs are computed on the paired rows rather than on single devices.
 */
package com.tuya.smart.homepage.family.adapter;

import android.content.Context;
import android.support.v7.util.DiffUtil;
import android.view.LayoutInflater;

import com.hannesdorfmann.adapterdelegates3.ListDelegationAdapter;
import com.tuya.android.mist.api.Env;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.homepage.family.adapter.delegate.MultiStyleDevDelegate;
import com.tuya.smart.homepage.family.bean.HomeItemUIBean;
import com.tuya.smart.homepage.family.bean.HomeUIEmpty;
import com.tuya.smart.homepage.family.bean.HomeUILastTip;
import com.tuya.smart.homepage.family.bean.HomeUIShareTip;
import com.tuya.smart.homepage.family.bean.IHomeUIItem;
import com.tuya.smart.homepage.family.bean.MistHomeBean;
import com.syteno.stencil.adapter.IDevListAdapter;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import unnamed.EmptyTipDelegate;
import unnamed.FamilyHomePresenter;
import unnamed.LastTipDelegate;
import unnamed.MistItemDelegate;
import unnamed.ShareTipDelegate;

public class DeviceListMultiStyleAdapter extends ListDelegationAdapter<List<IHomeUIItem>> implements IDevListAdapter<HomeItemUIBean> {
    /**
     * Number of devices per row.
     */
    private static final int NUM_2 = 2;
    private final LayoutInflater mLayoutInflater;
    protected final WeakReference<Context> mActivity;
    private List<MistItemDelegate> mDelegateList;
    protected FamilyHomePresenter mPresenter;
    private final Env mEnv;

    public DeviceListMultiStyleAdapter(Context activity) {
        super();

        mLayoutInflater = LayoutInflater.from(activity);
        this.mActivity = new WeakReference<>(activity);
        mDelegateList = new ArrayList<>();
        mEnv = new Env();
        if (activity != null) {
            mEnv.packageName = activity.getPackageName();
        }
        mDelegateList.add(new MultiStyleDevDelegate("family1_home_multi_item_dev.mist", mLayoutInflater, mActivity, mEnv));
        mDelegateList.add(new EmptyTipDelegate("family1_home_empty.mist", mLayoutInflater, mActivity, mEnv));
        mDelegateList.add(new ShareTipDelegate("family1_home_few_item_share_tip.mist", mLayoutInflater, mActivity, mEnv));
        mDelegateList.add(new LastTipDelegate("family1_home_item_last.mist", mLayoutInflater, mActivity, mEnv));
        for (MistItemDelegate adapterDelegate : mDelegateList) {
            delegatesManager.addDelegate(adapterDelegate);
        }
    }

    @Override
    public void setData(List<HomeItemUIBean> data) {
        setItems(generateShowDataFromOriginalData(data));
    }

    @Override
    public void setPresenter(BasePresenter presenter) {
        mPresenter = (FamilyHomePresenter) presenter;
        for (MistItemDelegate delegate : mDelegateList) {
            delegate.setPresenter2(mPresenter);
        }
    }


    @Override
    public DiffUtil.DiffResult calcDiffResult(List<HomeItemUIBean> oldData, List<HomeItemUIBean> newData) {

        List<IHomeUIItem> oldShownData = generateShowDataFromOriginalData(oldData);
        List<IHomeUIItem> newShownData = generateShowDataFromOriginalData(newData);

        DiffUtil.DiffResult diffResult = DiffUtil.calculateDiff(new HomeUIBeanDiffCallBack(oldShownData, newShownData));

        return diffResult;

    }

    /**
     * Groups the devices into consecutive pairs, each wrapped in a MistHomeBean of type 0. A full
     * pair takes the id of its second device. For example, five devices d1..d5 give rows (d1,d2)
     * with id d2, (d3,d4) with id d4, and (d5) with id d5.
     */
    private List<MistHomeBean> generateLineData(List<HomeItemUIBean> data) {

        List<MistHomeBean> curList = new ArrayList<MistHomeBean>();

        List<HomeItemUIBean> mistItemList = null;

        // The pair list is created lazily, so a new list starts only when a device arrives after
        // the previous pair was closed.
        for (HomeItemUIBean item : data) {
            if (mistItemList == null) {
                mistItemList = new ArrayList<HomeItemUIBean>();
            }
            mistItemList.add(item);
            if (mistItemList.size() == NUM_2) {
                MistHomeBean bean = new MistHomeBean(item.getId());
                bean.setType(0);
                bean.setDeviceItemList(mistItemList);
                curList.add(bean);
                // Reset so the next device starts a fresh list; each bean keeps its own list
                // object.
                mistItemList = null;
            }
        }

        //最后一行只有一个的时候，也要生成一个 MistHomeBean 对象
        if (!data.isEmpty() && mistItemList != null) {
            // A leftover single device still gets its own row, and that row uses the device's id.
            MistHomeBean endItem = new MistHomeBean(mistItemList.get(0).getId());
            endItem.setType(0);
            endItem.setDeviceItemList(mistItemList);
            curList.add(endItem);
        }
        // An empty input gives an empty list.
        return curList;
    }

    private List<IHomeUIItem> generateShowDataFromOriginalData(List<HomeItemUIBean> originData) {
        List<IHomeUIItem> tempData = new ArrayList<>();
        // originData must be non-null. Owned and shared devices are paired separately, so three
        // owned devices and one shared device give [(o1,o2), (o3), ShareTip, (s1), LastTip].
        if (!originData.isEmpty()) {
            List<HomeItemUIBean> myDevList = new ArrayList<>();
            List<HomeItemUIBean> othersDevList = new ArrayList<>();
            for (HomeItemUIBean homeItemUIBean : originData) {
                if (homeItemUIBean.isShared()) {
                    othersDevList.add(homeItemUIBean);
                } else {
                    myDevList.add(homeItemUIBean);
                }
            }
            tempData.addAll(generateLineData(myDevList));

            // The share tip and its rows are added only when some device is shared.
            if (!othersDevList.isEmpty()) {
                tempData.add(new HomeUIShareTip());
                tempData.addAll(generateLineData(othersDevList));
            }
        } else {
            tempData.add(new HomeUIEmpty());
        }
        // Added in every case, so the list never ends on a device row.
        tempData.add(new HomeUILastTip());

        return tempData;
    }

    /**
     * No cleanup is done here.
     */
    public void onDestroy() {
    }
}
