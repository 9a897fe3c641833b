/*
 * Result screen for a Zigbee check. The presenter loads the tasks and calls back with the
 * successes and failures, the heights the layout should take, and whether to hide retry. Each
 * button posts one event on the bus from getEventBus and closes the screen, so the caller learns
 * the outcome from that event, not from an activity result.
 */
package com.tuya.smart.scene.house.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.tuya.smart.home.sdk.bean.scene.SceneTask;
import com.tuya.smart.scene.R;
import com.tuya.smart.scene.house.view.ISceneZigbeeView;
import com.tuya.smart.sdk.TuyaSdk;
import com.syteno.stencil.base.activity.BaseActivity;

import java.util.ArrayList;
import java.util.List;

import unnamed.ZigbeeScenePresenter;
import unnamed.ZigbeeValidateEventModel;

/**
 * Shows which scene actions the Zigbee gateways took ("zigbeeTask": "sucTasks", "failTasks").
 * Done answers "finishType" with the tasks taken, retry answers "retryType".
 */
public class SceneZigbeeActivity extends BaseActivity implements ISceneZigbeeView, View.OnClickListener {

    private ZigbeeScenePresenter mPresenter;
    private ListView mLvTask;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.scene_activity_zigbee);
        mLvTask = (ListView) findViewById(R.id.lv_zigbee_task);
        findViewById(R.id.tv_zigbee_retry).setOnClickListener(this);
        findViewById(R.id.tv_zigbee_done).setOnClickListener(this);
        mPresenter = new ZigbeeScenePresenter(this, this);
        mPresenter.loadTasks();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_zigbee_retry) {
            // Retry carries no tasks, and its type falls back to 40 when the caller gave none.
            TuyaSdk.getEventBus().post(new ZigbeeValidateEventModel(getIntent().getIntExtra("retryType", 40), null));
        } else {
            // Any click other than retry counts as done. It carries the presenter's task list and
            // finishType, which defaults to 20.
            TuyaSdk.getEventBus().post(new ZigbeeValidateEventModel(getIntent().getIntExtra("finishType", 20), mPresenter.getTaskList()));
        }
        finish();
    }

    @Override
    public void updateSceneTaskList(List<SceneTask> successTasks, List<SceneTask> failTasks) {
        List<String> rows = new ArrayList<>();
        for (SceneTask task : successTasks) {
            // Successes come first, then failures. Each row is the entity name, two spaces and the
            // status text.
            rows.add(task.getEntityName() + "  " + getString(R.string.ty_smart_scene_zigbee_success));
        }
        for (SceneTask task : failTasks) {
            rows.add(task.getEntityName() + "  " + getString(R.string.ty_smart_scene_zigbee_fail));
        }
        mLvTask.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, rows));
    }

    @Override
    public void resetContentLayoutHeight(int contentHeight, int listHeight) {
        // Both heights are set on the existing layout params in place, and only the list asks for
        // a new layout pass.
        ViewGroup.LayoutParams content = findViewById(R.id.rl_content).getLayoutParams();
        content.height = contentHeight;
        ViewGroup.LayoutParams list = mLvTask.getLayoutParams();
        list.height = listHeight;
        mLvTask.requestLayout();
    }

    @Override
    public void hideFailButton() {
        findViewById(R.id.tv_zigbee_retry).setVisibility(View.GONE);
    }

    @Override
    protected void onDestroy() {
        mPresenter.onDestroy();
        super.onDestroy();
    }
}
