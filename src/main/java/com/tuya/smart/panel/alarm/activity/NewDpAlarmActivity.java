package com.tuya.smart.panel.alarm.activity;

import android.os.Bundle;

import com.tuya.smart.panel.R;
import com.syteno.stencil.base.activity.BaseActivity;

/**
 * The timers of a device's data points (extra_devid, extra_dp), or of a group's (EXTRA_GROUP_ID),
 * under the task name the panel gives.
 */
public class NewDpAlarmActivity extends BaseActivity {
    public static final String EXTRA_GROUP_ID = "extra_group_id";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.panel_activity_alarm);
        initToolbar();
        setTitle(getIntent().getStringExtra("extra_task_name"));
    }
}
