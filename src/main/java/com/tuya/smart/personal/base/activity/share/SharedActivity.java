/*
 * Lets the user share ticked devices of one family with an account, and shows two lists of share
 * partners. showDevices builds a checkbox per device, tagged with its device id, and keeps
 * mDeviceBoxes in step with the boxes on screen; addShare reads the account, the country code and
 * the ticked tags and passes them to the presenter. The presenter fills the lists through
 * showSharedList and showReceivedList. A tap on a shared row asks it to remove that share, and a
 * tap on a received row asks it to open that share.
 */
package com.tuya.smart.personal.base.activity.share;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syteno.stencil.base.activity.BaseActivity;
import com.syteno.stencil.manager.FamilyManager;
import com.tuya.smart.family.adapter.TextRowAdapter;
import com.tuya.smart.home.sdk.bean.SharedUserInfoBean;
import com.tuya.smart.personal.R;
import com.tuya.smart.personal.base.view.share.ISharedView;
import com.tuya.smart.sdk.TuyaUser;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.ArrayList;
import java.util.List;

import unnamed.SharedPresenter;
import unnamed.ToastUtil;

/**
 * Sharing devices (route "friend"): share ticked devices of the family ("homeId", else the current
 * one) with an account; the people shared with (a tap removes the share) and those sharing with
 * the user (a tap opens their devices).
 */
public class SharedActivity extends BaseActivity implements ISharedView {

    private SharedPresenter mPresenter;
    /**
     * Read once in onCreate; it is used both to load the devices and for every addShare.
     */
    private long mHomeId;
    private EditText mEtCountryCode;
    private EditText mEtAccount;
    private LinearLayout mLlDevices;
    /**
     * Holds one box per device shown, in the same order as the views in mLlDevices; each box's tag
     * is its device id.
     */
    private final List<CheckBox> mDeviceBoxes = new ArrayList<>();
    private TextRowAdapter<SharedUserInfoBean> mSharedAdapter;
    private TextRowAdapter<SharedUserInfoBean> mReceivedAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.personal_activity_shared);
        initToolbar();
        setDisplayHomeAsUpEnabled();
        setTitle(R.string.ty_personal_share);
        mHomeId = getIntent().getLongExtra("homeId", FamilyManager.getInstance().getCurrentHomeId());
        mEtCountryCode = (EditText) findViewById(R.id.et_country_code);
        // Prefilled with the signed-in user's phone code, which the user can edit before sharing.
        mEtCountryCode.setText(TuyaUser.getUserInstance().getUser().getPhoneCode());
        mEtAccount = (EditText) findViewById(R.id.et_account);
        mLlDevices = (LinearLayout) findViewById(R.id.ll_share_devices);
        mSharedAdapter = shareList(R.id.rv_shared);
        mReceivedAdapter = shareList(R.id.rv_received);
        mPresenter = new SharedPresenter(this, this);
        mSharedAdapter.setOnRowClickListener(new TextRowAdapter.OnRowClickListener<SharedUserInfoBean>() {
            @Override
            public void onRowClick(SharedUserInfoBean item) {
                mPresenter.removeShare(item);
            }
        });
        mReceivedAdapter.setOnRowClickListener(new TextRowAdapter.OnRowClickListener<SharedUserInfoBean>() {
            @Override
            public void onRowClick(SharedUserInfoBean item) {
                mPresenter.openReceivedShare(item);
            }
        });
        findViewById(R.id.btn_add_share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addShare();
            }
        });
        // Devices and both share lists load only after every listener is set, so early results
        // find the page ready.
        mPresenter.loadDevices(mHomeId);
        mPresenter.loadShares();
    }

    /**
     * Sets up the RecyclerView with id listId and returns its adapter. Both lists use it, so both
     * show the remark name as the title and the user name below it.
     */
    private TextRowAdapter<SharedUserInfoBean> shareList(int listId) {
        RecyclerView list = (RecyclerView) findViewById(listId);
        list.setLayoutManager(new LinearLayoutManager(this));
        TextRowAdapter<SharedUserInfoBean> adapter = new TextRowAdapter<>(new TextRowAdapter.Binder<SharedUserInfoBean>() {
            @Override
            public void bind(SharedUserInfoBean item, TextView title, TextView subtitle) {
                title.setText(item.getRemarkName());
                subtitle.setText(item.getUserName());
            }
        });
        list.setAdapter(adapter);
        return adapter;
    }

    /**
     * Shares the ticked devices; an account is needed.
     */
    private void addShare() {
        String account = mEtAccount.getText().toString().trim();
        // Empty or all-space input stops here with a toast, and nothing goes to the presenter.
        if (TextUtils.isEmpty(account)) {
            ToastUtil.showToast(this, R.string.ty_share_account_empty);
            return;
        }
        List<String> devIds = new ArrayList<>();
        // Collects the tags of the ticked boxes: with devices a and b shown and only b ticked,
        // devIds is ["b"]. With no box ticked, an empty list is still sent.
        for (CheckBox box : mDeviceBoxes) {
            if (box.isChecked()) {
                devIds.add((String) box.getTag());
            }
        }
        mPresenter.addShare(mHomeId, mEtCountryCode.getText().toString().trim(), account, devIds);
    }

    @Override
    public void showDevices(List<DeviceBean> devices) {
        // Views and boxes are cleared together so that addShare never reads a stale box; a null
        // list leaves the section empty.
        mLlDevices.removeAllViews();
        mDeviceBoxes.clear();
        if (devices == null) {
            return;
        }
        for (DeviceBean device : devices) {
            CheckBox box = new CheckBox(this);
            box.setText(device.getName());
            box.setTag(device.getDevId());
            mDeviceBoxes.add(box);
            mLlDevices.addView(box);
        }
    }

    @Override
    public void showSharedList(List<SharedUserInfoBean> shared) {
        mSharedAdapter.setItems(shared);
    }

    @Override
    public void showReceivedList(List<SharedUserInfoBean> received) {
        mReceivedAdapter.setItems(received);
    }

    @Override
    public void showToast(String message) {
        ToastUtil.showToast(this, message);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mPresenter.onDestroy();
    }
}
