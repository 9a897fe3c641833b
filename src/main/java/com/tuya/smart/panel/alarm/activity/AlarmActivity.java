/*
 * Lists the timers of a device or group and opens the timer setting screen for one of them.
 * onCreate reads the extras and parses the data point list from JSON. It then creates an
 * AlarmSettingPresenter that loads the timers and hands back an adapter through setAlarmAdapter. A
 * tapped row passes its timer to openAlarmSetting; the add button passes null, which starts a new
 * timer.
 */
package com.tuya.smart.panel.alarm.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.tuya.smart.android.device.bean.AlarmTimerBean;
import com.tuya.smart.panel.R;
import com.tuya.smart.panel.alarm.view.IAlarmListView;
import com.syteno.stencil.base.activity.BaseActivity;
import com.syteno.stencil.bean.AlarmDpBean;

import java.util.ArrayList;
import java.util.List;

import unnamed.AlarmSettingPresenter;

/**
 * The timers of a device (extra_devid), or of a group (extra_group_id), for the data points the
 * panel names (extra_dp, a JSON list of AlarmDpBean), under the panel's task name: a tap opens a
 * timer, the button below adds one.
 */
public class AlarmActivity extends BaseActivity implements IAlarmListView {
    private AlarmSettingPresenter presenter;
    private ListView listView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.panel_activity_alarm);
        initToolbar();
        String taskName = getIntent().getStringExtra("extra_task_name");
        // An empty or missing task name falls back to the default timer title, but the raw value,
        // null included, still goes to the presenter.
        setTitle(TextUtils.isEmpty(taskName) ? getString(R.string.timer_title) : taskName);
        listView = (ListView) findViewById(R.id.lv_panel_alarm);
        String dp = getIntent().getStringExtra("extra_dp");
        // A missing extra gives an empty list, which avoids parsing an empty string.
        List<AlarmDpBean> dps = TextUtils.isEmpty(dp) ? new ArrayList<AlarmDpBean>() : JSON.parseArray(dp, AlarmDpBean.class);
        // When the extra is absent the group id is -1.
        presenter = new AlarmSettingPresenter(this, this, getIntent().getStringExtra("extra_devid"), taskName,
                getIntent().getLongExtra("extra_group_id", -1), dps);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Rows come from the presenter's adapter, so each item must be an AlarmTimerBean
                // or the cast fails.
                presenter.openAlarmSetting((AlarmTimerBean) parent.getItemAtPosition(position));
            }
        });
        findViewById(R.id.btn_panel_alarm_add).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // null asks the presenter for a new timer.
                presenter.openAlarmSetting(null);
            }
        });
    }

    @Override
    public void setAlarmAdapter(ListAdapter adapter) {
        // The presenter owns the adapter and calls this once it has one.
        listView.setAdapter(adapter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the presenter after the base class has finished tearing down.
        presenter.onDestroy();
    }
}
