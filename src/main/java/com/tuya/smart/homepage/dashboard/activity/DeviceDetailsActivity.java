/*
 * Screen that lists the current home's dashboard devices and lets admins reorder them by
 * long-press drag. On create it builds the toolbar, title, list views and a presenter, then asks
 * the presenter to load details for the current home with the chosen temperature unit. The
 * presenter pushes results back through updateData, which refills mDataList and toggles between
 * the list and the empty layout. Drags swap entries in mDataList, and when the drag ends the
 * reordered list is handed to the presenter's sortDevices.
 */
package com.tuya.smart.homepage.dashboard.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.View;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.homepage.R;
import com.tuya.smart.homepage.dashboard.adapter.DeviceInfoSortAdapter;
import com.tuya.smart.homepage.dashboard.bean.DashBoardBean;
import com.tuya.smart.homepage.dashboard.view.IDeviceInfoSortView;
import com.tuya.smart.utils.DialogUtil;
import com.syteno.stencil.base.activity.BaseActivity;
import com.syteno.stencil.manager.FamilyManager;
import com.syteno.stencil.utils.TemperatureUtils;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;
import com.yanzhenjie.recyclerview.swipe.touch.OnItemMoveListener;
import com.yanzhenjie.recyclerview.swipe.touch.OnItemStateChangedListener;

import java.util.ArrayList;
import java.util.Collections;

import unnamed.DeviceSortPresenter;
import unnamed.ToastUtil;

public class DeviceDetailsActivity extends BaseActivity implements IDeviceInfoSortView {
    private static final String TAG = "DeviceDetailsActivity";
    private Context mContext;
    /**
     * Single list owned by the activity; drag handlers mutate it in place and the same instance is
     * passed to the adapter and the presenter.
     */
    private ArrayList<DashBoardBean> mDataList = new ArrayList<>();
    private DeviceSortPresenter mPresenter;
    private RelativeLayout mRLEmpty;
    private SwipeMenuRecyclerView mRecycleViewSort;
    private DeviceInfoSortAdapter mAdapter;

    @Override
    protected String getPageName() {
        return "DeviceDetailsActivity";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.homepage_activity_device_details);
        mContext = this;
        // Turns on the shared logger for the whole process, not just this screen.
        L.setLogSwitcher(true);

        // Order matters: initViews must run before setListener, which dereferences
        // mRecycleViewSort, and before any updateData callback from the presenter, which uses
        // mAdapter and both views.
        initToolbar();
        initMenu();
        initViews();
        initPresenter();
        setListener();
    }

    private void initPresenter() {
        mPresenter = new DeviceSortPresenter(this, this);
        JSONObject jsonObject = new JSONObject();
        // Unit code sent to the presenter: 2 when the app is set to Fahrenheit, 1 otherwise.
        jsonObject.put("tempUnit", TemperatureUtils.isFahrenheit() ? 2 : 1);
        mPresenter.loadDetails(FamilyManager.getInstance().getCurrentHomeId(), 0, jsonObject);
    }

    private void setListener() {
        mRecycleViewSort.setOnItemMoveListener(new OnItemMoveListener() {
            @Override
            public boolean onItemMove(RecyclerView.ViewHolder srcHolder, RecyclerView.ViewHolder targetHolder) {
                // 仅管理员可调整排序
                if (FamilyManager.getInstance().getTuyaHome().getHomeBean().isAdmin()) {
                    // Adapter positions of the dragged row and the row it is over; dragging row 0
                    // onto row 1 swaps mDataList[0] and mDataList[1] and animates a move from 0 to
                    // 1.
                    final int oldPos = srcHolder.getAdapterPosition();
                    final int newPos = targetHolder.getAdapterPosition();
                    Collections.swap(mDataList, oldPos, newPos);
                    mAdapter.notifyItemMoved(oldPos, newPos);
                    mAdapter.setMDataList(mDataList);
                }
                // Returns true even for non-admins, whose list stays unchanged.
                return true;
            }

            @Override
            public void onItemDismiss(RecyclerView.ViewHolder srcHolder) {
            }
        });
    }

    private void initViews() {

        mRLEmpty = (RelativeLayout) findViewById(R.id.rl_empty);

        mRecycleViewSort = (SwipeMenuRecyclerView) findViewById(R.id.rv_device_sort);
        mRecycleViewSort.setLayoutManager(new LinearLayoutManager(this));
        mRecycleViewSort.setLongPressDragEnabled(true);

        mAdapter = new DeviceInfoSortAdapter(this);
        mRecycleViewSort.setAdapter(mAdapter);

        mRecycleViewSort.setOnItemStateChangedListener(new OnItemStateChangedListener() {
            @Override
            public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
                // Idle means the drag was released; the presenter then receives the current order
                // of mDataList. This also fires for non-admins, whose order was left untouched.
                if (actionState == ItemTouchHelper.ACTION_STATE_IDLE) {
                    mPresenter.sortDevices(mDataList);
                }
                if (actionState == ItemTouchHelper.ACTION_STATE_DRAG) {
                    // Non-admins may still start a drag; they only get a dialog here, and
                    // onItemMove keeps them from changing the order.
                    if (!FamilyManager.getInstance().getTuyaHome().getHomeBean().isAdmin()) {
                        DialogUtil.showMessageDialog(mContext, mContext.getString(R.string.ty_member_not_operate)
                                , mContext.getString(R.string.ty_contact_manager));
                    }
                }
            }
        });
    }

    private void initMenu() {
        String title = FamilyManager.getInstance().getCurFamilyName();
        setTitle(title);
        setDisplayHomeAsUpEnabled();
    }


    @Override
    public void updateData(ArrayList<DashBoardBean> list) {
        // Copies the incoming items into the existing list rather than replacing it, so the
        // reference held by the adapter and the drag handlers stays the same.
        mDataList.clear();
        mDataList.addAll(list);

        mAdapter.updateData(mDataList);
        // An empty result hides the list and shows the empty layout instead.
        if (mDataList.size() > 0) {
            mRecycleViewSort.setVisibility(View.VISIBLE);
            mRLEmpty.setVisibility(View.GONE);
        } else {
            mRecycleViewSort.setVisibility(View.GONE);
            mRLEmpty.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showToast(String msg) {
        ToastUtil.showToast(this, msg);
    }

    /**
     * Returns the live list itself, so callers see, and can change, the current drag order.
     */
    public ArrayList<DashBoardBean> getUpdateDate() {
        return mDataList;
    }
}
