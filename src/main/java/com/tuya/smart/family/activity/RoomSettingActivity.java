/*
 * Edits one room: tapping the name opens the rename template, and two lists split the family's
 * devices into those in the room and the rest, a tap moving a device across. addRoom is handed the
 * room, the home id and all devices from the intent, and the presenter answers with the two lists
 * through updateData; saving sends both lists, deleting sends the room. A rename alone also sets
 * 10007 while the screen stays open, so backing out afterwards still reports the change.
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
import com.tuya.smart.family.bean.DeviceInRoomBean;
import com.tuya.smart.family.bean.TRoomBean;
import com.tuya.smart.family.view.IRoomSettingView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.RoomSettingPresenter;
import unnamed.TemplateNavigator;
import unnamed.ToastUtil;

/**
 * One room: its name, the devices in it and the family's other devices (a tap moves a device
 * across), saving, removing the room. A saved or removed room answers 10007.
 */
public class RoomSettingActivity extends BaseActivity implements IRoomSettingView {

    /**
     * The code UpdateNameActivity finishes with after a room rename.
     */
    private static final int RESULT_ROOM_RENAMED = 1004;

    private RoomSettingPresenter mPresenter;
    private TRoomBean mRoomBean;
    private TextView mTvRoomName;
    private TextRowAdapter<DeviceInRoomBean> mInAdapter;
    private TextRowAdapter<DeviceInRoomBean> mOutAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.family_activity_room_setting);
        initToolbar();
        setDisplayHomeAsUpEnabled();
        setTitle(R.string.room_setting);
        mRoomBean = (TRoomBean) getIntent().getSerializableExtra("roomBean");
        // Falls back to 0 when the extra is missing.
        long homeId = getIntent().getLongExtra("homeId", 0);
        ArrayList<DeviceInRoomBean> devices = (ArrayList<DeviceInRoomBean>) getIntent().getSerializableExtra("allDevices");
        mTvRoomName = (TextView) findViewById(R.id.tv_room_name);
        mTvRoomName.setText(mRoomBean.getName());
        mTvRoomName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openRename();
            }
        });
        // Both adapters must be assigned before any tap, since each row click picks its
        // counterpart by comparing with mInAdapter.
        mInAdapter = deviceList(R.id.rv_in_room);
        mOutAdapter = deviceList(R.id.rv_out_room);
        findViewById(R.id.btn_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends the two lists as they stand after the taps; moves exist only on screen
                // until this save.
                mPresenter.updateRoomDevices(mRoomBean, mInAdapter.getItems(), mOutAdapter.getItems());
            }
        });
        findViewById(R.id.tv_delete_room).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.deleteRoom(mRoomBean);
            }
        });
        // Created after the listeners, which read it only on a click; addRoom then leads to
        // updateData filling both lists.
        mPresenter = new RoomSettingPresenter(this, this);
        mPresenter.addRoom(mRoomBean, homeId, devices);
    }

    /**
     * A list of devices; a tap moves the device to the other list.
     */
    private TextRowAdapter<DeviceInRoomBean> deviceList(int listId) {
        RecyclerView list = (RecyclerView) findViewById(listId);
        list.setLayoutManager(new LinearLayoutManager(this));
        final TextRowAdapter<DeviceInRoomBean> adapter = new TextRowAdapter<>(new TextRowAdapter.Binder<DeviceInRoomBean>() {
            @Override
            public void bind(DeviceInRoomBean item, TextView title, TextView subtitle) {
                title.setText(item.getName());
            }
        });
        adapter.setOnRowClickListener(new TextRowAdapter.OnRowClickListener<DeviceInRoomBean>() {
            @Override
            public void onRowClick(DeviceInRoomBean item) {
                // Resolved at click time, when both fields are set; mInAdapter is still null while
                // the first list is being built. The device leaves this list, goes to the end of
                // the other, and both refresh fully.
                TextRowAdapter<DeviceInRoomBean> other = adapter == mInAdapter ? mOutAdapter : mInAdapter;
                adapter.getItems().remove(item);
                adapter.notifyDataSetChanged();
                other.getItems().add(item);
                other.notifyDataSetChanged();
            }
        });
        list.setAdapter(adapter);
        return adapter;
    }

    private void openRename() {
        Map<String, Object> params = new HashMap<>();
        params.put("update_name", getString(R.string.room_name));
        params.put("update_value", mRoomBean.getName());
        // This type selects the room rename branch in UpdateNameActivity, which answers 1004 with
        // the new name under "updateName".
        params.put("type", "update_room_name");
        params.put("roomBean", mRoomBean);
        TemplateNavigator.startTemplateActivity(UpdateNameActivity.class, this, getString(R.string.room_name),
                "family_update_name.mist", "", params, false, true, 0, 3);
    }

    @Override
    protected String getPageName() {
        return RoomSettingActivity.class.getSimpleName();
    }

    @Override
    public void updateData(List<DeviceInRoomBean> inRoom, List<DeviceInRoomBean> outRoom) {
        mInAdapter.setItems(inRoom);
        mOutAdapter.setItems(outRoom);
    }

    @Override
    public void saveSuc() {
        // saveSuc and updateRoomSuc end the same way, so the caller cannot tell them apart.
        setResult(10007);
        finish();
    }

    @Override
    public void saveError(String error) {
        ToastUtil.showToast(this, error);
    }

    @Override
    public void updateRoomSuc() {
        setResult(10007);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled rename or any other answer leaves the name untouched; on 1004 the new name
        // is applied locally and 10007 is set without finishing.
        if (resultCode == RESULT_ROOM_RENAMED && data != null) {
            mRoomBean.setName(data.getStringExtra("updateName"));
            mTvRoomName.setText(mRoomBean.getName());
            setResult(10007);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mPresenter.onDestroy();
    }
}
