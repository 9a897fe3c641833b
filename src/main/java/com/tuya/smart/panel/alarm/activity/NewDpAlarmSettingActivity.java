/*
 * Edits one timer passed in as the "GWTIMER" extra. onCreate sets the time picker from the timer's
 * "HH:mm" time. It adds a name label and a value spinner for each data point; each spinner writes
 * its chosen index back into that data point bean. Save writes the picked time into the same timer
 * object and hands it to AlarmTimerModel. Remove hands over the timer id. The model answers
 * through a SafeHandler into handleMessage, which closes on success or shows the error.
 */
package com.tuya.smart.panel.alarm.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;

import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.panel.R;
import com.syteno.stencil.base.activity.BaseActivity;
import com.syteno.stencil.bean.AlarmDpBean;
import com.syteno.stencil.bean.AlarmTimerWrapperBean;

import java.util.Locale;

import unnamed.AlarmTimerModel;
import unnamed.ToastUtil;

/**
 * One timer (GWTIMER): its time and the value of each data point it sets; saved to the cloud, or
 * deleted when it is one already there.
 */
public class NewDpAlarmSettingActivity extends BaseActivity implements Handler.Callback {
    private AlarmTimerModel model;
    private AlarmTimerWrapperBean timer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.panel_activity_alarm_setting);
        initToolbar();
        // The key is read as "extro_task_name", which differs from the "extra_task_name" key
        // AlarmActivity uses.
        String taskName = getIntent().getStringExtra("extro_task_name");
        setTitle(TextUtils.isEmpty(taskName) ? getString(R.string.timer_title) : taskName);
        // 0 means no colour was given, so the toolbar keeps its theme colour.
        int titleColor = getIntent().getIntExtra("extra_title_background_color", 0);
        if (titleColor != 0) {
            setToolBarColor(titleColor);
        }
        // The extra must be present; the next line dereferences it.
        timer = (AlarmTimerWrapperBean) getIntent().getSerializableExtra("GWTIMER");
        // Messages posted to this handler reach handleMessage.
        model = new AlarmTimerModel(this, new SafeHandler(this), taskName, timer.getDevId(), timer.getGroupId());
        final TimePicker picker = (TimePicker) findViewById(R.id.tp_panel_alarm);
        picker.setIs24HourView(true);
        // The time must have the form "HH:mm"; for "07:30" the picker shows hour 7 and minute 30.
        String[] time = timer.getTime().split(":");
        picker.setCurrentHour(Integer.parseInt(time[0]));
        picker.setCurrentMinute(Integer.parseInt(time[1]));
        LinearLayout dpRows = (LinearLayout) findViewById(R.id.ll_panel_alarm_dps);
        // Adds one label and one spinner per data point, in the timer's data point order.
        for (final AlarmDpBean dp : timer.getDps()) {
            TextView name = new TextView(this);
            name.setText(dp.getDpName());
            dpRows.addView(name);
            Spinner values = new Spinner(this);
            values.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, dp.getRangeValues()));
            // Starts on the index stored in the bean, which must be within range of the bean's
            // values.
            values.setSelection(dp.getSelected());
            values.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    // Saving sends the bean itself, so the choice is stored here instead of being
                    // read from the spinner later.
                    dp.setSelected(position);
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                }
            });
            dpRows.addView(values);
        }
        findViewById(R.id.btn_panel_alarm_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Pads both parts to two digits, so 7:05 becomes "07:05"; Locale.US keeps the
                // digits ASCII.
                timer.setTime(String.format(Locale.US, "%02d:%02d", picker.getCurrentHour(), picker.getCurrentMinute()));
                model.save(timer);
            }
        });
        View remove = findViewById(R.id.btn_panel_alarm_remove);
        // Only a timer that already has an id can be removed; for a new one the button keeps the
        // layout's visibility.
        if (timer.getTimerId() != null) {
            remove.setVisibility(View.VISIBLE);
            remove.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    model.remove(timer.getTimerId());
                }
            });
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        // On success the screen closes.
        if (msg.what == AlarmTimerModel.WHAT_SAVED) {
            finish();
        } else if (msg.what == AlarmTimerModel.WHAT_ERROR) {
            ToastUtil.showToast(this, ((Result) msg.obj).getError());
        }
        // Every message counts as handled, including ones with other codes.
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the model after the base class has finished tearing down.
        model.onDestroy();
    }
}
