/*
 * Shows the user's families in a draggable list and hands every action to FamilyManagePresenter,
 * which answers through the IFamilyManageView callbacks below. A row tap goes to
 * openFamilySettingPage, a drop saves the whole list in its new order, and the add button goes to
 * openAddFamilyPage. The presenter is built before any listener can fire, and loadFamilies runs
 * last, once the adapter exists for updateData to fill. Any return from another page triggers a
 * fresh load.
 */
package com.tuya.smart.family.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.syteno.stencil.base.activity.BaseActivity;
import com.tuya.smart.family.R;
import com.tuya.smart.family.adapter.TextRowAdapter;
import com.tuya.smart.family.bean.FamilyBean;
import com.tuya.smart.family.view.IFamilyManageView;

import java.util.List;

import unnamed.FamilyManagePresenter;
import unnamed.ToastUtil;

/**
 * The user's families: tap one for its settings, drag them into another order, add one.
 */
public class FamilyManageActivity extends BaseActivity implements IFamilyManageView {

    private FamilyManagePresenter mPresenter;
    private TextRowAdapter<FamilyBean> mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.family_activity_family_manage);
        initToolbar();
        setDisplayHomeAsUpEnabled();
        setTitle(R.string.family_manage);
        mPresenter = new FamilyManagePresenter(this, this);
        RecyclerView list = (RecyclerView) findViewById(R.id.rv_family_list);
        list.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new TextRowAdapter<>(new TextRowAdapter.Binder<FamilyBean>() {
            @Override
            public void bind(FamilyBean item, TextView title, TextView subtitle) {
                title.setText(item.getFamilyName());
                subtitle.setText(item.getAddress());
            }
        });
        mAdapter.setOnRowClickListener(new TextRowAdapter.OnRowClickListener<FamilyBean>() {
            @Override
            public void onRowClick(FamilyBean item) {
                mPresenter.openFamilySettingPage(item);
            }
        });
        list.setAdapter(mAdapter);
        // The drop callback sends the adapter's live list, already reordered by the drag; it runs
        // after every drag ends, even one that left the order unchanged.
        mAdapter.attachDrag(list, new Runnable() {
            @Override
            public void run() {
                mPresenter.saveFamilies(mAdapter.getItems());
            }
        });
        findViewById(R.id.tv_add_family).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.openAddFamilyPage();
            }
        });
        mPresenter.loadFamilies();
    }

    @Override
    protected String getPageName() {
        return FamilyManageActivity.class.getSimpleName();
    }

    @Override
    public void updateData(List<FamilyBean> families) {
        mAdapter.setItems(families);
    }

    /**
     * Nothing to do on success: the rows already show the order that was saved.
     */
    @Override
    public void saveSuc() {
    }

    /**
     * On failure the rows keep the dragged order; only a toast reports the error.
     */
    @Override
    public void saveFail(String error, String errorCode) {
        ToastUtil.showToast(this, error);
    }

    /**
     * A family added, changed or removed on another screen: the list is read again.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Neither the request code nor the result code is checked, so even a cancelled page causes
        // a reload.
        super.onActivityResult(requestCode, resultCode, data);
        mPresenter.loadFamilies();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The presenter is released after the activity's own teardown.
        mPresenter.onDestroy();
    }
}
