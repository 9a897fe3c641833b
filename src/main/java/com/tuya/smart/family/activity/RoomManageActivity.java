/*
 * Lists one family's rooms with each room's device count and lets them be reordered, opened or
 * added, all through RoomManagePresenter. Rooms and devices arrive in separate callbacks:
 * updateData fills the rows and getDevTypeData supplies the devices the counts are taken from, so
 * counts read 0 until the devices arrive. A return from another page, a failed save and a deleted
 * room all lead back to loadRooms for the same home id. Leaving with back reports how many rows
 * are shown.
 */
package com.tuya.smart.family.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.syteno.stencil.base.activity.BaseActivity;
import com.syteno.stencil.manager.FamilyManager;
import com.tuya.smart.family.R;
import com.tuya.smart.family.adapter.TextRowAdapter;
import com.tuya.smart.family.bean.DeviceInRoomBean;
import com.tuya.smart.family.bean.FamilyBean;
import com.tuya.smart.family.bean.TRoomBean;
import com.tuya.smart.family.view.IRoomManageView;

import java.util.ArrayList;
import java.util.List;

import unnamed.RoomManagePresenter;
import unnamed.ToastUtil;

/**
 * The rooms of a family (the one passed as "familybean", else the current one): tap a room for
 * its settings, drag rooms into another order, add a room. Going back hands the room count on
 * (result 10005).
 */
public class RoomManageActivity extends BaseActivity implements IRoomManageView {

    private RoomManagePresenter mPresenter;
    private FamilyBean mFamilyBean;
    private TextRowAdapter<TRoomBean> mAdapter;
    /**
     * Devices of the family; each row's subtitle counts those whose room id matches, and the whole
     * list is handed to the room settings page.
     */
    private ArrayList<DeviceInRoomBean> mDevices = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.family_activity_room_manage);
        initToolbar();
        setDisplayHomeAsUpEnabled();
        setTitle(R.string.room_manage);
        mFamilyBean = (FamilyBean) getIntent().getSerializableExtra("familybean");
        // Without the extra the presenter is built for the current home and its getFamily then
        // supplies the bean; every later call reads the home id from mFamilyBean, so it must be
        // filled before the listeners and the load below.
        mPresenter = new RoomManagePresenter(this, this,
                mFamilyBean == null ? FamilyManager.getInstance().getCurrentHomeId() : mFamilyBean.getHomeId());
        if (mFamilyBean == null) {
            mFamilyBean = mPresenter.getFamily();
        }
        RecyclerView list = (RecyclerView) findViewById(R.id.rv_room_list);
        list.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new TextRowAdapter<>(new TextRowAdapter.Binder<TRoomBean>() {
            @Override
            public void bind(TRoomBean item, TextView title, TextView subtitle) {
                title.setText(item.getName());
                // The count replaces the literal "%s" in the resource text instead of going
                // through String.format, so a room with 3 matching devices shows 3 in its place.
                subtitle.setText(getString(R.string.family_room_devices).replace("%s", deviceCount(item) + ""));
            }
        });
        mAdapter.setOnRowClickListener(new TextRowAdapter.OnRowClickListener<TRoomBean>() {
            @Override
            public void onRowClick(TRoomBean item) {
                mPresenter.openRoomSettingPage(item, mFamilyBean, mDevices);
            }
        });
        list.setAdapter(mAdapter);
        mAdapter.attachDrag(list, new Runnable() {
            @Override
            public void run() {
                // Saves every room of the home in the order the rows now have; a failure is
                // answered in saveFail by reloading.
                mPresenter.saveRooms(mFamilyBean.getHomeId(), mAdapter.getItems());
            }
        });
        findViewById(R.id.tv_add_room).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.openAddRoomPage(mFamilyBean);
            }
        });
        mPresenter.loadRooms(mFamilyBean.getHomeId());
    }

    /**
     * Linear scan over all devices for each bound row; e.g. devices in rooms 5, 5 and 7 give room
     * 5 a count of 2, room 7 a count of 1 and every other room 0.
     */
    private int deviceCount(TRoomBean room) {
        int count = 0;
        for (DeviceInRoomBean device : mDevices) {
            if (device.getRoomId() == room.getRoomId()) {
                count++;
            }
        }
        return count;
    }

    @Override
    protected String getPageName() {
        return RoomManageActivity.class.getSimpleName();
    }

    @Override
    public void updateData(List<TRoomBean> rooms) {
        mAdapter.setItems(rooms);
    }

    @Override
    public void getDevTypeData(List<DeviceInRoomBean> devices) {
        // Copied into a new list, then a full refresh rebinds every subtitle with the new counts.
        mDevices = new ArrayList<>(devices);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void getRoomListFail(String error, String errorCode) {
        ToastUtil.showToast(this, error);
    }

    @Override
    public void saveSuc() {
    }

    @Override
    public void saveFail(String error, String errorCode) {
        ToastUtil.showToast(this, error);
        // Reloading puts the rows back in the stored order after a failed reorder.
        mPresenter.loadRooms(mFamilyBean.getHomeId());
    }

    @Override
    public void deleteRoomSuc() {
        // Reloading drops the deleted room from the rows.
        mPresenter.loadRooms(mFamilyBean.getHomeId());
    }

    @Override
    public void deleteRoomFail(String error, String errorCode) {
        ToastUtil.showToast(this, error);
    }

    /**
     * A room added, renamed, filled or removed on another screen: the rooms are read again.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        mPresenter.loadRooms(mFamilyBean.getHomeId());
    }

    @Override
    public void onBackPressed() {
        Intent data = new Intent();
        // The count is of the rows shown at the moment back is pressed; the result is set before
        // super, which finishes the activity.
        data.putExtra("roomSize", mAdapter.getItemCount());
        setResult(10005, data);
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The presenter is released after the activity's own teardown.
        mPresenter.onDestroy();
    }
}
