/*
 * Shows the timer list layout titled with the group's name, which it looks up in the SDK's cached
 * data.
 */
package com.tuya.smart.panel.alarm.activity;

import android.os.Bundle;

import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.panel.R;
import com.tuya.smart.sdk.bean.GroupBean;
import com.syteno.stencil.base.activity.BaseActivity;

/**
 * The timers of a group (extra_group_id), titled with the group's name.
 */
public class GroupAlarmActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.panel_activity_alarm);
        initToolbar();
        // The id is -1 when the extra is absent; if no group is found, the default title stays.
        GroupBean group = TuyaHomeSdk.getDataInstance().getGroupBean(getIntent().getLongExtra("extra_group_id", -1));
        if (group != null) {
            setTitle(group.getName());
        }
    }
}
