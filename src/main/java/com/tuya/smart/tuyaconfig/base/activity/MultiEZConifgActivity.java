/*
 * Shows the outcome of a multi-device EZ configuration. MultiECBindPresenter, stored in the
 * inherited mECBindPresenter field, reports bound devices through IMultiECBindView. The activity
 * lists those devices with a count, lets each one be renamed, and offers share and finish actions.
 * Views are looked up in initView, and initAdapter attaches the adapter to mRecyclerView, so it
 * needs that field already set. List updates are applied through DiffUtil, matching rows by device
 * id and comparing their JSON form.
 */
package com.tuya.smart.tuyaconfig.base.activity;

import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.util.DiffUtil;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.tuyaconfig.R;
import com.tuya.smart.tuyaconfig.base.adapter.DevConfigSuccessAdapter;
import com.tuya.smart.tuyaconfig.base.view.IMultiECBindView;
import com.syteno.stencil.base.activity.BaseActivity;
import com.syteno.stencil.bean.DevConfigFacadeBean;
import com.syteno.stencil.event.EventSender;
import com.syteno.stencil.global.model.ISuccessCallback;
import com.syteno.stencil.utils.RecyclerViewUtils;
import com.syteno.stencil.utils.UmengHelper;

import java.util.ArrayList;
import java.util.List;

import unnamed.MultiECBindPresenter;

public class MultiEZConifgActivity extends DeviceBindActivity implements IMultiECBindView {
    private static final String TAG = "MultiEZConifgActivity";
    private RecyclerView mRecyclerView;
    private DevConfigSuccessAdapter mAdapter;
    private TextView mNumTextView;
    private View mDevAddSuccessView, mSuccessImageView, mProgressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // initAdapter dereferences mRecyclerView, so it must run after initView has assigned it,
        // or setLayoutManager throws a NullPointerException.
        initAdapter();
    }

    @Override
    protected void initView() {
        super.initView();
        mRecyclerView = (RecyclerView) findViewById(R.id.recycler_devs);
        mDevAddSuccessView = findViewById(R.id.fl_dev_add);
        mSuccessImageView = findViewById(R.id.iv_add_success);
        mProgressBar = findViewById(R.id.pb_progress);
        mNumTextView = (TextView) findViewById(R.id.tv_add_success_number);
    }

    @Override
    protected void initPresenter() {
        // Assigns the inherited field, so shared bind logic and this class both use the
        // multi-device presenter.
        mECBindPresenter = new MultiECBindPresenter(this, this);
    }

    public void initAdapter() {
        // The adapter starts with an empty list; updateDevList supplies the rows.
        mAdapter = new DevConfigSuccessAdapter(this, new ArrayList<DevConfigFacadeBean>());
        mAdapter.setmOnItemClickListener(new DevConfigSuccessAdapter.OnItemRenameOnClickLisenter() {
            @Override
            public void onRename(final TextView tvName, final DevConfigFacadeBean bean) {

                // Sends the current name. On success, String.valueOf of the callback result
                // becomes the bean's name, and the whole list is rebound.
                mECBindPresenter.renameDevice(bean.getDevId(), bean.getName(), new ISuccessCallback() {
                    @Override
                    public void onSuccess(Object o) {
                        bean.setName(String.valueOf(o));
                        mAdapter.notifyDataSetChanged();
                    }
                });
            }
        });
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // Leaves a 1-pixel gap below each row.
                outRect.set(0, 0, 0, 1);
            }
        });
        RecyclerViewUtils.initRecycler(mRecyclerView);
    }

    @Override
    protected String getPageName() {
        return TAG;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void hideProgressBar() {
        BaseActivity.setViewGone(mProgressBar);
    }

    @Override
    public void updateDevList(List<DevConfigFacadeBean> devConfigFacadeBeen) {
        // The count comes from the new list, so three reported devices put "3" into
        // R.string.ty_add_wifi_ok.
        mNumTextView.setText(String.format(getString(R.string.ty_add_wifi_ok),
                String.valueOf(devConfigFacadeBeen.size())));
        // The diff compares the adapter's current data with the new list before setData replaces
        // it, with move detection on. For example, old [A, B] and new [A, B, C] dispatch one
        // insertion at position 2.
        DiffUtil.DiffResult diffResult = DiffUtil.calculateDiff(new DiffCallback(mAdapter.getData(), devConfigFacadeBeen), true);
        diffResult.dispatchUpdatesTo(mAdapter);
        // The data is replaced right after dispatching, so the rows rebound by RecyclerView read
        // the new list.
        mAdapter.setData(devConfigFacadeBeen);
    }

    @Override
    public void showSuccessPage(int timeUse) {
        // Swaps the main and connecting views for the success view, its icon, and the finish and
        // share buttons.
        hideMainPage();
        BaseActivity.setViewGone(mEcConnecting);
        BaseActivity.setViewVisible(mDevAddSuccessView);
        BaseActivity.setViewVisible(mSuccessImageView);
        BaseActivity.setViewVisible(mTvFinishButton);
        BaseActivity.setViewVisible(mTvShareButton);
    }

    @Override
    public void onClickShare() {
        UmengHelper.event(MultiEZConifgActivity.this, "ec_add_device_share");
        ArrayList<String> devids = new ArrayList<>();
        // Collects the id of every listed device, in adapter order, for one share request.
        for (DevConfigFacadeBean devConfigFacadeBean : mAdapter.getData()) {
            devids.add(devConfigFacadeBean.getDevId());
        }
        mECBindPresenter.shareDevices(devids);
    }

    @Override
    public void onClickFinish() {
        // With two or more devices, it asks earlier pages to close and then goes back. With one or
        // zero devices, the inherited finish handling runs.
        if (mAdapter.getData().size() > 1) {
            EventSender.closeBeforeActivity();
            onBackPressed();
        } else {
            super.onClickFinish();
        }
    }

    public static class DiffCallback extends DiffUtil.Callback {
        private final List<DevConfigFacadeBean> mOldDatas, mNewDatas;

        public DiffCallback(List<DevConfigFacadeBean> oldDatas, List<DevConfigFacadeBean> newDatas) {
            this.mOldDatas = oldDatas;
            this.mNewDatas = newDatas;
        }

        @Override
        public int getOldListSize() {
            return mOldDatas.size();
        }

        @Override
        public int getNewListSize() {
            return mNewDatas.size();
        }

        @Override
        public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
            // Rows are the same device when their devIds are equal. An old item with a null devId
            // throws here.
            return mOldDatas.get(oldItemPosition).getDevId().equals(mNewDatas.get(newItemPosition).getDevId());
        }

        @Override
        public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
            // Contents match only if both beans serialize to identical fastjson strings, so any
            // serialized change, such as a rename, causes the row to be rebound.
            return JSONObject.toJSONString(mOldDatas.get(oldItemPosition)).
                    equals(JSONObject.toJSONString(mNewDatas.get(newItemPosition)));
        }
    }

}
