/*
 * Turns a room's device beans into the flat row list the list view shows, in which owned devices
 * come first and any shared devices follow a share-tip row. An empty input becomes a single
 * empty-tip row instead, and a last-tip row always closes the list. The constructor registers one
 * delegate per row kind, each bound to a template file, and setPresenter gives all of them the
 * same presenter. setData and calcDiffResult both go through generateShownData, so DiffUtil
 * compares rows exactly as displayed, tip rows included.
 */
package com.tuya.smart.homepage.family.adapter;

import android.content.Context;
import android.support.v7.util.DiffUtil;
import android.view.LayoutInflater;

import com.hannesdorfmann.adapterdelegates3.ListDelegationAdapter;
import com.tuya.android.mist.api.Env;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.homepage.family.adapter.delegate.FewStyleDevDelegate;
import com.tuya.smart.homepage.family.bean.HomeItemUIBean;
import com.tuya.smart.homepage.family.bean.HomeUIEmpty;
import com.tuya.smart.homepage.family.bean.HomeUILastTip;
import com.tuya.smart.homepage.family.bean.HomeUIShareTip;
import com.tuya.smart.homepage.family.bean.IHomeUIItem;
import com.syteno.stencil.adapter.IDevListAdapter;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import unnamed.EmptyTipDelegate;
import unnamed.FamilyHomePresenter;
import unnamed.LastTipDelegate;
import unnamed.MistItemDelegate;
import unnamed.ShareTipDelegate;

public class DeviceListFewStyleAdapter extends ListDelegationAdapter<List<IHomeUIItem>> implements IDevListAdapter<HomeItemUIBean> {
    private final LayoutInflater mLayoutInflater;
    protected final WeakReference<Context> mActivity;
    private List<MistItemDelegate> mDelegateList;
    protected FamilyHomePresenter mPresenter;
    private final Env mEnv;

    public DeviceListFewStyleAdapter(Context activity) {
        super();

        mLayoutInflater = LayoutInflater.from(activity);
        // The context is held weakly, and this same reference is handed to every delegate.
        this.mActivity = new WeakReference<>(activity);
        mDelegateList = new ArrayList<>();

        mEnv = new Env();
        // The package name is filled in only when a context is given; otherwise Env keeps its
        // default.
        if (activity != null) {
            mEnv.packageName = activity.getPackageName();
        }
        mDelegateList.add(new FewStyleDevDelegate("family1_home_few_item_dev.mist", mLayoutInflater, mActivity, mEnv));
        mDelegateList.add(new EmptyTipDelegate("family1_home_empty.mist", mLayoutInflater, mActivity, mEnv));
        mDelegateList.add(new ShareTipDelegate("family1_home_few_item_share_tip.mist", mLayoutInflater, mActivity, mEnv));
        mDelegateList.add(new LastTipDelegate("family1_home_item_last.mist", mLayoutInflater, mActivity, mEnv));
        // The delegates manager picks, for each item, the registered delegate that accepts it, so
        // each row kind needs one entry here.
        for (MistItemDelegate adapterDelegate : mDelegateList) {
            delegatesManager.addDelegate(adapterDelegate);
        }
    }

    @Override
    public void setData(List<HomeItemUIBean> data) {
        setItems(generateShownData(data));
    }

    @Override
    public void setPresenter(BasePresenter presenter) {
        // The cast throws ClassCastException for any presenter that is not a FamilyHomePresenter.
        mPresenter = (FamilyHomePresenter) presenter;
        for (MistItemDelegate delegate : mDelegateList) {
            delegate.setPresenter2(mPresenter);
        }
    }


    @Override
    public DiffUtil.DiffResult calcDiffResult(List<HomeItemUIBean> oldData, List<HomeItemUIBean> newData) {
        // Both sides are rebuilt with the same rules, so the tip rows take part in the diff.
        List<IHomeUIItem> oldShownData = generateShownData(oldData);

        List<IHomeUIItem> newShownData = generateShownData(newData);
        DiffUtil.DiffResult diffResult = DiffUtil.calculateDiff(new HomeUIBeanDiffCallBack(oldShownData, newShownData));
        return diffResult;
    }

    private List<IHomeUIItem> generateShownData(List<HomeItemUIBean> data) {
        List<IHomeUIItem> tempData = new ArrayList<>();
        // data must be non-null; an empty list yields [HomeUIEmpty, HomeUILastTip].
        if (!data.isEmpty()) {
            List<HomeItemUIBean> myDevList = new ArrayList<>();
            List<HomeItemUIBean> othersDevList = new ArrayList<>();
            // Partitioning keeps the input order within each group. For example, [A mine, B
            // shared, C mine] becomes [A, C, ShareTip, B, LastTip].
            for (HomeItemUIBean homeItemUIBean : data) {
                if (homeItemUIBean.isShared()) {
                    othersDevList.add(homeItemUIBean);
                } else {
                    myDevList.add(homeItemUIBean);
                }
            }
            tempData.addAll(myDevList);

            // The share tip appears only when at least one shared device exists.
            if (!othersDevList.isEmpty()) {
                tempData.add(new HomeUIShareTip());
                tempData.addAll(othersDevList);
            }
        } else {
            tempData.add(new HomeUIEmpty());
        }

        // Appended in every case, so the shown list always has at least two rows.
        tempData.add(new HomeUILastTip());

        return tempData;
    }
}
