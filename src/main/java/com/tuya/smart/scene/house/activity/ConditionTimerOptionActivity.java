/*
 * Edits which days a timer repeats, held as a seven-character pattern string. The pattern comes
 * from the "extra_choose_day_mode" extra, defaulting to "0000000", and seeds both the presenter
 * and the list adapter. Each row tap lets the presenter toggle that day, and pressing back asks
 * the presenter to return the result before closing.
 */
package com.tuya.smart.scene.house.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.tuya.smart.scene.R;
import com.tuya.smart.scene.house.adapter.TimerOptionAdapter;
import com.syteno.stencil.base.activity.BaseActivity;

import unnamed.TimerDayPresenter;

/**
 * 定时器重复编辑
 */
public class ConditionTimerOptionActivity extends BaseActivity {

    private static final String TAG = ConditionTimerOptionActivity.class.getSimpleName();
    public static final String EXTRA_CHOOSE_DAY = "extra_choose_day";

    private ListView mLv_choose_clock_day;
    private TimerDayPresenter mPresenter;
    /**
     * Pattern used when the intent carries none or an empty string.
     */
    private String mItemOption = "0000000";



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.scene_activity_condition_timer_option);
        initToolbar();
        setDisplayHomeAsUpEnabled();
        initView();
        // initPresenter must run before initData, because initData hands the adapter to the
        // presenter and the item listener calls it.
        initPresenter();
        initData();
    }

    private void initView() {
        mLv_choose_clock_day = (ListView) findViewById(R.id.lv_choose_clock_day);

    }

    private void initPresenter() {
        mPresenter = new TimerDayPresenter(this);
        if (!TextUtils.isEmpty(getIntent().getStringExtra("extra_choose_day_mode")))
            mItemOption = getIntent().getStringExtra("extra_choose_day_mode");
        mPresenter.setDayMode(mItemOption);
    }

    private void initData() {
        setTitle(R.string.repeat);
        TimerOptionAdapter timerOptionAdapter = new TimerOptionAdapter(this, mItemOption);
        mLv_choose_clock_day.setAdapter(timerOptionAdapter);
        mPresenter.updateAdapter(timerOptionAdapter);
        mLv_choose_clock_day.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                mPresenter.toggleDay(view, position);
            }
        });
    }

    @Override
    public void onBackPressed() {
        // The result is returned and the presenter released before the base back handling runs.
        mPresenter.returnResult();
        mPresenter.onDestroy();
        super.onBackPressed();
    }


    @Override
    protected String getPageName() {
        return TAG;
    }
}
