/*
 * Edits the time and repeat days of a timer condition for a smart scene. The screen wires three
 * pickers (AM/PM, hour, minute) and a repeat row, and creates the presenter last in onCreate.
 * updateTimeMode sets the clock mode and starting time, and setRepeatShowTime sets the repeat
 * label. Tapping the repeat row asks the presenter to open the day picker, whose result returns
 * through onActivityResult. The toolbar's next button makes the presenter save and then closes the
 * screen, while the getters expose the picked time with the hour in 24-hour form.
 */
package com.tuya.smart.scene.house.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tuya.smart.scene.R;
import com.tuya.smart.scene.house.view.IConditionTimerView;
import com.tuya.smart.widget.NumberPicker;
import com.syteno.stencil.base.activity.BaseActivity;

import java.util.Locale;

import unnamed.StatusBarUtils;
import unnamed.TimerConditionPresenter;

public class ConditionTimerActivity extends BaseActivity implements View.OnClickListener, IConditionTimerView {

    private RelativeLayout mRl_add_alarm_repeat;
    private TextView mTv_add_alarm_repeat_setting;
    private NumberPicker mNp_meridiem;
    private NumberPicker mNp_hour;
    private NumberPicker mNp_minute;
    private TimerConditionPresenter mConditionTimerPresenter;
    /**
     * Set by updateTimeMode; while it is null, getHour and setNumberPicker treat the pickers as
     * 24-hour.
     */
    private TIME_MODE mTimeMode;

    /**
     * Hours range over 1–12 in 12-hour mode and 0–23 in 24-hour mode; minutes range over 0–59.
     */
    private static final int MAX_HOUR_12 = 12;
    private static final int MIN_MINUTE = 0;
    private static final int MIN_HOUR_12 = 1;
    private static final int MAX_HOUR_24 = 23;
    private static final int MIN_HOUR_24 = 0;
    private static final int MAX_MINUTE = 59;

    /**
     * Default of 08:00, shown until setNumberPicker applies the given time.
     */
    private static final int NORMAL_HOUR = 8;
    private static final int NORMAL_MINUTE = 0;


    @Override
    protected String getPageName() {
        return ConditionTimerActivity.class.getSimpleName();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.scene_activity_condition_timer);
        initToolbar();
        initMenu();
        setDisplayHomeAsUpEnabled();
        initView();
        initData();
        initPresenter();

    }

    private void initMenu() {
        setMenu(R.menu.toolbar_scene_next, new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                // Saving and closing happen in one tap; the presenter already exists because
                // initPresenter runs in onCreate.
                mConditionTimerPresenter.saveTimer();
                finish();
                return true;
            }
        });
    }


    private void initView() {
        mRl_add_alarm_repeat = (RelativeLayout) findViewById(R.id.rl_add_alarm_repeat);
        mTv_add_alarm_repeat_setting = (TextView) findViewById(R.id.tv_add_alarm_repeat_setting);
        mNp_meridiem = (NumberPicker) findViewById(R.id.np_meridiem);
        mNp_hour = (NumberPicker) findViewById(R.id.np_hour);
        mNp_minute = (NumberPicker) findViewById(R.id.np_minute);
    }

    private void initPresenter() {
        mConditionTimerPresenter = new TimerConditionPresenter(this, this);
    }

    private void initData() {
        // The meridiem picker holds 0 for AM and 1 for PM, and typed input is disabled so only
        // those two values occur.
        mNp_meridiem.setMaxValue(1);
        mNp_meridiem.setMinValue(0);
        mNp_meridiem.setValue(0);
        mNp_meridiem.disableInput();
        mNp_meridiem.setFormatter(new NumberPicker.Formatter() {
            @Override
            public String format(int value) {
                return value == 0 ? getString(R.string.timer_am) : getString(R.string.timer_pm);
            }
        });
        mRl_add_alarm_repeat.setOnClickListener(this);
    }

    @Override
    public void updateTimeMode(TIME_MODE mode, boolean flag, String time) {
        mTimeMode = mode;
        if (mTimeMode == TIME_MODE.MODE_24) {
            mNp_hour.setMaxValue(MAX_HOUR_24);
            mNp_hour.setMinValue(MIN_HOUR_24);
        } else {
            mNp_hour.setMaxValue(MAX_HOUR_12);
            mNp_hour.setMinValue(MIN_HOUR_12);
        }
        // The hour range is set before the value, and 8 fits in both ranges.
        mNp_hour.setValue(NORMAL_HOUR);
        mNp_hour.setFormatter(new NumberPicker.Formatter() {
            @Override
            public String format(int value) {
                return String.format(Locale.US, "%02d", value);
            }
        });
        mNp_minute.setMinValue(MIN_MINUTE);
        mNp_minute.setMaxValue(MAX_MINUTE);
        mNp_minute.setValue(NORMAL_MINUTE);
        mNp_minute.setFormatter(new NumberPicker.Formatter() {
            @Override
            public String format(int value) {
                return String.format(Locale.US, "%02d", value);
            }
        });
        // The given time overrides the defaults; it needs at least one colon with numeric parts on
        // both sides, or split and parseInt throw.
        setNumberPicker(time);
    }

    @Override
    public String setRepeatShowTime(String repeat) {
        // Only these four exact patterns get fixed labels; any other pattern, including null, is
        // described by StatusBarUtils.getRepeatDescription. The return value is whatever text the
        // row now shows.
        if (TextUtils.equals(repeat, "0111110")) {
            mTv_add_alarm_repeat_setting.setText(R.string.weekday);
        } else if (TextUtils.equals(repeat, "1000001")) {
            mTv_add_alarm_repeat_setting.setText(R.string.weekend);
        } else if (TextUtils.equals(repeat, "1111111")) {
            mTv_add_alarm_repeat_setting.setText(R.string.everyday);
        } else if (TextUtils.equals(repeat, "0000000")) {
            mTv_add_alarm_repeat_setting.setText(R.string.clock_timer_once);
        } else {
            mTv_add_alarm_repeat_setting.setText(StatusBarUtils.getRepeatDescription(this, repeat));
        }
        return mTv_add_alarm_repeat_setting.getText().toString();
    }

    private void setNumberPicker(String time) {
        String[] timeArray = time.split(":");
        mNp_minute.setValue(Integer.parseInt(timeArray[1]));
        int hour = Integer.parseInt(timeArray[0]);
        // Converts a 24-hour input to 12-hour form: 13:45 shows 1 PM, 12:xx shows 12 PM, 0:xx
        // shows 12 AM and 9:xx shows 9 AM. In 24-hour mode the hour is used as given and the AM/PM
        // picker is hidden.
        if (mTimeMode == TIME_MODE.MODE_12) {
            mNp_meridiem.setVisibility(View.VISIBLE);
            if (hour >= 12) {
                if (hour == 12)
                    hour = 12;
                else
                    hour -= 12;
                mNp_meridiem.setValue(1);
            } else {
                if (hour == 0)
                    hour = 12;
                mNp_meridiem.setValue(0);
            }
        } else {
            mNp_meridiem.setVisibility(View.GONE);
        }
        mNp_hour.setValue(hour);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.rl_add_alarm_repeat) {
            mConditionTimerPresenter.openDayPicker();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is forwarded, and the presenter decides which request code belongs to the
        // day picker.
        mConditionTimerPresenter.onDayResult(requestCode, resultCode, data);
    }

    @Override
    public int getHour() {
        // Reverses setNumberPicker: 12 PM stays 12, 1 PM becomes 13, 12 AM becomes 0 and other AM
        // hours are unchanged, so 12-hour mode yields 0–23. 24-hour mode returns the picker value
        // directly.
        int hour = mNp_hour.getValue();
        if (mTimeMode == TIME_MODE.MODE_12) {
            if (mNp_meridiem.getValue() == 1) {
                if (hour == 12)
                    hour = 12;
                else
                    hour += 12;
            } else {
                if (hour == 12)
                    hour = 0;
            }
        }
        return hour;
    }

    @Override
    public String getMeridiem() {
        // Gives the AM/PM label from the meridiem picker, and it is read even in 24-hour mode,
        // where that picker is hidden.
        return mNp_meridiem.getValue() == 0 ? getString(R.string.timer_am) : getString(R.string.timer_pm);
    }

    @Override
    public int getMinute() {
        return mNp_minute.getValue();
    }
}
