/*
 * Lists time zones from TimeZoneSettingModel and saves the one tapped. The model reports back
 * through the SafeHandler as message codes, which handleMessage turns into a list refresh, a close
 * with RESULT_OK or an error toast. The handler must exist before the model, which is built with
 * it, and both are torn down in onDestroy.
 */
package com.tuya.smart.personal.base.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.syteno.stencil.base.activity.BaseActivity;
import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.family.adapter.TextRowAdapter;
import com.tuya.smart.personal.R;
import com.tuya.smart.personal.base.bean.TimezoneeBean;

import unnamed.TimeZoneSettingModel;
import unnamed.ToastUtil;

/**
 * The time zones; a tap saves the user's time zone and closes the screen with RESULT_OK.
 */
public class ChooseTimeZoneActivity extends BaseActivity implements Handler.Callback {

    private SafeHandler mHandler;
    private TimeZoneSettingModel mModel;
    private TextRowAdapter<TimezoneeBean> mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.personal_activity_time_zone);
        initToolbar();
        setDisplayHomeAsUpEnabled();
        setTitle(R.string.personal_timezone);
        RecyclerView list = (RecyclerView) findViewById(R.id.rv_time_zone);
        list.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new TextRowAdapter<>(new TextRowAdapter.Binder<TimezoneeBean>() {
            @Override
            public void bind(TimezoneeBean item, TextView title, TextView subtitle) {
                title.setText(item.getName());
                subtitle.setText(item.getOffset());
            }
        });
        mAdapter.setOnRowClickListener(new TextRowAdapter.OnRowClickListener<TimezoneeBean>() {
            @Override
            public void onRowClick(TimezoneeBean item) {
                // mModel is assigned later in onCreate, but rows only appear after the fetch that
                // follows it, so a tap always finds the model set.
                mModel.updateTimezone(item.getId());
            }
        });
        list.setAdapter(mAdapter);
        mHandler = new SafeHandler(this);
        mModel = new TimeZoneSettingModel(this, mHandler);
        mModel.fetchTimeZones();
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 2:
                // Code 2 fills the list from the model's current time zones.
                mAdapter.setItems(mModel.getTimeZones());
                break;
            case 4:
                // Code 4 follows a saved tap: the caller gets RESULT_OK with no data.
                setResult(RESULT_OK);
                finish();
                break;
            case 1:
            case 3:
                // Codes 1 and 3 carry a Result in obj, whose error text is shown.
                ToastUtil.showToast(this, ((Result) msg.obj).getError());
                break;
            default:
                // Any other code is left unhandled here.
                return false;
        }
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The model is stopped before the handler is destroyed.
        mModel.onDestroy();
        mHandler.destroy();
    }
}
