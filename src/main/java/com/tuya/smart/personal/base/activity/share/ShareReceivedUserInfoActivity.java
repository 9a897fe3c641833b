/*
 * Shows one sharer's name and phone and a list of the devices they share, all filled in later by
 * the presenter through the IShareUserInfoView callbacks. onCreate wires every view before calling
 * loadReceivedShares, so the callbacks find them ready. Tapping the name hands its TextView to the
 * presenter to rename, and onDestroy releases the presenter.
 */
package com.tuya.smart.personal.base.activity.share;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.syteno.stencil.base.activity.BaseActivity;
import com.syteno.stencil.bean.share.ShareDevsFacadeBean;
import com.tuya.smart.family.adapter.TextRowAdapter;
import com.tuya.smart.personal.R;
import com.tuya.smart.personal.base.view.share.IShareUserInfoView;

import java.util.List;

import unnamed.ReceivedSharePresenter;

/**
 * A person sharing devices with the user ("intent_userid" the share, "intent_username" the
 * account): the name the user gives the person (a tap renames it) and the devices shared.
 */
public class ShareReceivedUserInfoActivity extends BaseActivity implements IShareUserInfoView {

    private ReceivedSharePresenter mPresenter;
    /**
     * Tapped to rename; the presenter is given this view itself.
     */
    private TextView mTvNickname;
    private TextView mTvMobile;
    private TextRowAdapter<ShareDevsFacadeBean> mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.personal_activity_share_received);
        initToolbar();
        setDisplayHomeAsUpEnabled();
        setTitle(R.string.ty_personal_share);
        mTvNickname = (TextView) findViewById(R.id.tv_nickname);
        mTvMobile = (TextView) findViewById(R.id.tv_mobile);
        RecyclerView list = (RecyclerView) findViewById(R.id.rv_devices);
        list.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new TextRowAdapter<>(new TextRowAdapter.Binder<ShareDevsFacadeBean>() {
            @Override
            public void bind(ShareDevsFacadeBean item, TextView title, TextView subtitle) {
                // Only the device name is set; the subtitle view is left as the layout has it.
                title.setText(item.getName());
            }
        });
        list.setAdapter(mAdapter);
        // Given this activity twice: as its context and as the view it reports to.
        mPresenter = new ReceivedSharePresenter(this, this);
        mTvNickname.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.rename(mTvNickname);
            }
        });
        mPresenter.loadReceivedShares();
    }

    @Override
    public void updateShareDevsList(List<ShareDevsFacadeBean> devices) {
        mAdapter.setItems(devices);
    }

    @Override
    public void setMobileAndNickname(String mobile, String nickname) {
        mTvMobile.setText(mobile);
        mTvNickname.setText(nickname);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The presenter is released together with the page.
        mPresenter.onDestroy();
    }
}
