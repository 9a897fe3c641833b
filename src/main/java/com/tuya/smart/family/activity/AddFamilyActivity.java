/*
 * Collects a family's details and hands them to AddFamilyPresenter. The presenter opens the map
 * and add-room pages, receives every activity result, and answers through this view with the room
 * list, the location and the create result. mRooms is replaced whole by notifyDataChange, ticked
 * in place by its check boxes, and read back by save. On a successful create, the new FamilyBean
 * returns to the caller under "familyBean" with RESULT_OK.
 */
package com.tuya.smart.family.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syteno.stencil.base.activity.BaseActivity;
import com.tuya.smart.family.R;
import com.tuya.smart.family.bean.FamilyBean;
import com.tuya.smart.family.bean.RoomCheckBean;
import com.tuya.smart.family.view.IAddFamilyView;

import java.util.ArrayList;
import java.util.List;

import unnamed.AddFamilyPresenter;
import unnamed.ToastUtil;

/**
 * Creates a family: its name, its place picked on the map, and the rooms chosen among those
 * offered (or added by name).
 */
public class AddFamilyActivity extends BaseActivity implements IAddFamilyView {

    private AddFamilyPresenter mPresenter;
    private EditText mEtName;
    private TextView mTvLocation;
    private LinearLayout mLlRooms;
    /**
     * Starts empty, so a save made before the presenter sends any rooms creates a family with no
     * rooms. getData hands back this same list.
     */
    private List<RoomCheckBean> mRooms = new ArrayList<>();
    /**
     * Stays empty, with 0 and 0, until setLocation runs, so a family saved without a picked place
     * is sent with these defaults.
     */
    private String mAddress = "";
    private double mLat;
    private double mLng;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.family_activity_add_family);
        initToolbar();
        setDisplayHomeAsUpEnabled();
        setTitle(R.string.add_family);
        mEtName = (EditText) findViewById(R.id.et_family_name);
        mTvLocation = (TextView) findViewById(R.id.tv_family_location_value);
        mLlRooms = (LinearLayout) findViewById(R.id.ll_rooms);
        mPresenter = new AddFamilyPresenter(this, this);
        findViewById(R.id.rl_family_location).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.openMapPage();
            }
        });
        findViewById(R.id.tv_add_other_room).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.openAddRoomPage();
            }
        });
        findViewById(R.id.btn_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }
        });
    }

    /**
     * A family needs a name; it gets the rooms that are ticked.
     */
    private void save() {
        // Trimmed first, so a name made only of spaces counts as empty and is refused.
        String name = mEtName.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            ToastUtil.showToast(this, R.string.family_name_empty);
            return;
        }
        List<String> rooms = new ArrayList<>();
        // Only names are sent, in list order. For example, rooms Living room (ticked), Kitchen
        // (not ticked) and Bedroom (ticked) send [Living room, Bedroom].
        for (RoomCheckBean room : mRooms) {
            if (room.sel) {
                rooms.add(room.name);
            }
        }
        // Longitude comes before latitude here, the reverse of setLocation's order.
        mPresenter.saveFamily(name, mLng, mLat, mAddress, rooms);
    }

    @Override
    protected String getPageName() {
        return AddFamilyActivity.class.getSimpleName();
    }

    @Override
    public void notifyDataChange(List<RoomCheckBean> rooms) {
        // Keeps the presenter's list object itself, so the ticks below change the same beans the
        // presenter holds.
        mRooms = rooms;
        // Cleared first, so each call replaces the boxes instead of adding to them.
        mLlRooms.removeAllViews();
        // Marked final so each listener captures its own room. A tick writes back into that bean,
        // which save then reads.
        for (final RoomCheckBean room : rooms) {
            CheckBox checkBox = new CheckBox(this);
            checkBox.setText(room.name);
            // Set before the listener is attached, so the starting state does not fire it.
            checkBox.setChecked(room.sel);
            checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    room.sel = isChecked;
                }
            });
            mLlRooms.addView(checkBox);
        }
    }

    @Override
    public void getDefaultRoomFail(String error, String errorCode) {
        ToastUtil.showToast(this, error);
    }

    @Override
    public void createSuc(FamilyBean familyBean) {
        Intent data = new Intent();
        // putExtra accepts this only because FamilyBean is Serializable or Parcelable.
        data.putExtra("familyBean", familyBean);
        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    public void createFail(String error, String errorCode) {
        ToastUtil.showToast(this, error);
    }

    @Override
    public List<RoomCheckBean> getData() {
        return mRooms;
    }

    @Override
    public void setLocation(String address, double lat, double lng) {
        mAddress = address;
        mLat = lat;
        mLng = lng;
        mTvLocation.setText(address);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is passed on whole; this screen reads none itself.
        mPresenter.handleActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mPresenter.onDestroy();
    }
}
