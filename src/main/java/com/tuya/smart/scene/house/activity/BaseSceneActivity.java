/*
 * Shared editor screen for a scene. Views are bound first, then the subclass builds the presenter,
 * which owns the scene data and pushes it back through the ISceneEditView methods: name, cover,
 * top switch, lists and match type. A tap either goes straight to the presenter (save, delete,
 * remove, top, match type) or opens another screen for a condition, an action or the cover. The
 * screen keeps only mirrors of presenter state, such as mMatchType and mBgUrl, and reads the name
 * and the switch when asked. Subclasses must assign mPresenter in initPresenter, because onCreate
 * uses it right after that call.
 */
package com.tuya.smart.scene.house.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Switch;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.tuya.smart.home.sdk.bean.scene.SceneTask;
import com.tuya.smart.scene.R;
import com.tuya.smart.scene.base.activity.ActionCreateListActivity;
import com.tuya.smart.scene.base.adapter.SceneConditionAdapter;
import com.tuya.smart.scene.base.adapter.SceneDeviceTaskAdapter;
import com.tuya.smart.scene.base.view.ISceneEditView;
import com.syteno.stencil.base.activity.BaseActivity;
import com.syteno.stencil.bean.SceneDeviceConditionWapperBean;
import com.syteno.stencil.bean.SceneDeviceTaskWapperBean;

import java.util.ArrayList;
import java.util.List;

import unnamed.BaseSceneEditPresenter;
import unnamed.SceneEditPresenter;
import unnamed.ToastUtil;

/**
 * The screen that creates or edits a scene: name, cover, shown on the home screen or not,
 * conditions, actions. Subclasses pick the presenter and the type handed to the action chooser.
 */
public abstract class BaseSceneActivity extends BaseActivity implements ISceneEditView, View.OnClickListener {

    /**
     * Set only by the subclass in initPresenter and null until then, which is why onDestroy checks
     * it.
     */
    protected BaseSceneEditPresenter mPresenter;

    private EditText mEtName;
    private SimpleDraweeView mIvCover;
    private Switch mSwTop;
    private TextView mTvMatchType;
    private View mZigbeeValidate;
    private SceneConditionAdapter mConditionAdapter;
    private SceneDeviceTaskAdapter mTaskAdapter;
    /**
     * Cover address last given to setBgUrl, possibly empty, and handed back to the presenter
     * unchanged.
     */
    private String mBgUrl;
    /**
     * Condition match type: 1 for all conditions, 2 for any. It changes only through
     * updateConditionType.
     */
    private int mMatchType = 1;

    protected abstract void initPresenter();

    /**
     * The type the action chooser gets: 0 new tap-to-run scene, 1 editing one, 3 an automation.
     */
    protected abstract int getType();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.scene_activity_scene_edit);
        initToolbar();
        setDisplayHomeAsUpEnabled();
        initView();
        // The presenter is built after initView, so the views it fills already exist. The
        // listeners set in initView read mPresenter only when the user acts, by which time it is
        // assigned.
        initPresenter();
        // The presenter's cover wins, and the first default cover is used only when it has none.
        // Example: an empty background with defaultBg [a, b] gives a. An empty background with no
        // list leaves bg empty, and setBgUrl then loads nothing.
        String bg = mPresenter.getBackground();
        ArrayList<String> defaultBg = getIntent().getStringArrayListExtra("defaultBg");
        if (TextUtils.isEmpty(bg) && defaultBg != null && !defaultBg.isEmpty()) {
            bg = defaultBg.get(0);
        }
        setBgUrl(bg);
        // Delete is offered only when the presenter is a SceneEditPresenter, which
        // SmartEditActivity uses.
        findViewById(R.id.tv_scene_delete).setVisibility(mPresenter instanceof SceneEditPresenter ? View.VISIBLE : View.GONE);
        // Called last, so the presenter fills views that are already bound and have their cover
        // set.
        mPresenter.refreshView();
    }

    protected void initView() {
        setTitle(R.string.ty_smart_scene);
        mEtName = (EditText) findViewById(R.id.et_scene_name);
        mIvCover = (SimpleDraweeView) findViewById(R.id.iv_scene_cover);
        mSwTop = (Switch) findViewById(R.id.sw_scene_top);
        mTvMatchType = (TextView) findViewById(R.id.tv_match_type);
        mZigbeeValidate = findViewById(R.id.ll_zigbee_validate);
        // Checked before the listener is attached, so this default does not reach the presenter,
        // which does not exist yet. Later calls to isTop fire the listener only when the state
        // actually changes, and that passes the value back to setTop.
        mSwTop.setChecked(true);
        mSwTop.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                mPresenter.setTop(isChecked);
            }
        });

        mConditionAdapter = new SceneConditionAdapter(this);
        RecyclerView rvCondition = (RecyclerView) findViewById(R.id.rv_scene_condition);
        rvCondition.setLayoutManager(new LinearLayoutManager(this));
        rvCondition.setAdapter(mConditionAdapter);
        mConditionAdapter.setmItemClickListener(new SceneConditionAdapter.OnSceneConditionItemClickListener() {
            @Override
            public void onItemClick(SceneDeviceConditionWapperBean sceneConditionBean) {
                // Only a timer is edited in place; other conditions are removed and added again.
                if (sceneConditionBean.getConditionReqBean().getEntityType() == 6) {
                    Intent intent = new Intent(BaseSceneActivity.this, ConditionTimerActivity.class);
                    intent.putExtra("extra_timer_condition", sceneConditionBean.getConditionReqBean());
                    startActivity(intent);
                }
            }
        });
        mConditionAdapter.setmOnItemLongClickListener(new SceneConditionAdapter.OnSceneConditionItemLongClickListener() {
            @Override
            public void onItemLongClick(SceneDeviceConditionWapperBean sceneConditionBean) {
                // A long press removes the condition at once, with no confirmation dialog.
                mPresenter.removeCondition(sceneConditionBean);
            }
        });

        mTaskAdapter = new SceneDeviceTaskAdapter(this);
        RecyclerView rvTask = (RecyclerView) findViewById(R.id.rv_scene_task);
        rvTask.setLayoutManager(new LinearLayoutManager(this));
        rvTask.setAdapter(mTaskAdapter);
        mTaskAdapter.setmItemClickListener(new SceneDeviceTaskAdapter.OnSceneTaskItemClickListener() {
            @Override
            public void onItemClick(SceneDeviceTaskWapperBean sceneDeviceTaskBean, int position) {
                SceneTask task = sceneDeviceTaskBean.getTask();
                // Only tasks run by the dpIssue executor reopen the action editor, with the device
                // id, room name, task and temp id. Taps on tasks that run or switch scenes do
                // nothing.
                if (TextUtils.equals(task.getActionExecutor(), "dpIssue")) {
                    Intent intent = new Intent(BaseSceneActivity.this, ActionCreateListActivity.class);
                    intent.putExtra("extra_dev_id", task.getEntityId());
                    intent.putExtra("extra_room_name", sceneDeviceTaskBean.getDeviceTaskBean().getRoomName());
                    intent.putExtra("extra_scene_task", task);
                    intent.putExtra("extra_temp_id", sceneDeviceTaskBean.getTempId());
                    startActivity(intent);
                }
            }
        });
        mTaskAdapter.setmOnItemLongClickListener(new SceneDeviceTaskAdapter.OnSceneTaskItemLongClickListener() {
            @Override
            public void onItemLongClick(SceneDeviceTaskWapperBean sceneDeviceTaskBean) {
                // As with conditions, a long press removes the task at once, without asking.
                mPresenter.removeTask(sceneDeviceTaskBean);
            }
        });

        findViewById(R.id.rl_scene_cover).setOnClickListener(this);
        findViewById(R.id.tv_add_condition).setOnClickListener(this);
        findViewById(R.id.tv_add_task).setOnClickListener(this);
        findViewById(R.id.tv_scene_save).setOnClickListener(this);
        findViewById(R.id.tv_scene_delete).setOnClickListener(this);
        mTvMatchType.setOnClickListener(this);
        // Shows the label for the starting value 1 (match all) before the presenter reports
        // anything.
        updateConditionType(mMatchType);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.rl_scene_cover) {
            Intent intent = new Intent(this, CoverSettingActivity.class);
            // The cover screen gets the same default list this screen was opened with, which may
            // be null.
            intent.putStringArrayListExtra("defaultBg", getIntent().getStringArrayListExtra("defaultBg"));
            startActivity(intent);
        } else if (id == R.id.tv_add_condition) {
            chooseConditionType();
        } else if (id == R.id.tv_add_task) {
            openActionChooser();
        } else if (id == R.id.tv_match_type) {
            // Asks the presenter for the other type: 1 gives 2, and anything else gives 1. The
            // label changes only when updateConditionType is called back.
            mPresenter.setMatchType(mMatchType == 1 ? 2 : 1);
        } else if (id == R.id.tv_scene_save) {
            mPresenter.save();
        } else if (id == R.id.tv_scene_delete) {
            mPresenter.deleteScene();
        }
    }

    private void chooseConditionType() {
        new AlertDialog.Builder(this)
                .setItems(new CharSequence[]{getString(R.string.timer), getString(R.string.ty_smart_scene_device_condition),
                                getString(R.string.ty_smart_scene_weather_condition)},
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Indices follow the item order: 0 timer, 1 device, 2 weather. The
                                // device case falls to the else branch and opens the chooser with
                                // type 2.
                                if (which == 0) {
                                    startActivity(new Intent(BaseSceneActivity.this, ConditionTimerActivity.class));
                                } else if (which == 2) {
                                    startActivity(new Intent(BaseSceneActivity.this, ConditionListActivity.class));
                                } else {
                                    Intent intent = new Intent(BaseSceneActivity.this, ActionChooseActivity.class);
                                    intent.putExtra("type", 2);
                                    startActivity(intent);
                                }
                            }
                        })
                .show();
    }

    /**
     * The chooser gets the actions that already run ("manualTask") or switch ("smartTask") other
     * scenes.
     */
    private void openActionChooser() {
        ArrayList<SceneTask> manualTask = new ArrayList<>();
        ArrayList<SceneTask> smartTask = new ArrayList<>();
        // Tasks with other executors, such as dpIssue, go in neither list. Example: tasks with
        // ruleTrigger, dpIssue and ruleDisable give one manual entry and one smart entry.
        for (SceneDeviceTaskWapperBean wapperBean : mPresenter.getTaskWrappers()) {
            String executor = wapperBean.getTask().getActionExecutor();
            if (TextUtils.equals(executor, "ruleTrigger")) {
                manualTask.add(wapperBean.getTask());
            } else if (TextUtils.equals(executor, "ruleEnable") || TextUtils.equals(executor, "ruleDisable")) {
                smartTask.add(wapperBean.getTask());
            }
        }
        Intent intent = new Intent(this, ActionChooseActivity.class);
        intent.putExtra("type", getType());
        // Both lists are sent even when they are empty.
        intent.putExtra("manualTask", manualTask);
        intent.putExtra("smartTask", smartTask);
        startActivity(intent);
    }

    @Override
    protected String getPageName() {
        // Each subclass reports its own name, for example SmartAddActivity.
        return getClass().getSimpleName();
    }

    @Override
    public String getSceneName() {
        // The text is trimmed, so a name made only of spaces comes back empty.
        return mEtName.getText().toString().trim();
    }

    @Override
    public void showSceneName(String name) {
        mEtName.setText(name);
    }

    @Override
    public String getBgUrl() {
        return mBgUrl;
    }

    @Override
    public void setBgUrl(String url) {
        mBgUrl = url;
        // An empty address is still stored, but the current image stays as it is.
        if (!TextUtils.isEmpty(url)) {
            mIvCover.setImageURI(Uri.parse(url));
        }
    }

    @Override
    public boolean getSwitchTop() {
        return mSwTop.isChecked();
    }

    @Override
    public void isTop(boolean top) {
        mSwTop.setChecked(top);
    }

    @Override
    public void updateTaskList(List<SceneDeviceTaskWapperBean> tasks) {
        // The scene map is set before the data, so rows bound during this refresh can already use
        // it.
        mTaskAdapter.setSceneMap(mPresenter.getSceneMap());
        mTaskAdapter.setData(tasks);
        mTaskAdapter.notifyDataSetChanged();
    }

    @Override
    public void updateConditionList(List<SceneDeviceConditionWapperBean> conditions) {
        mConditionAdapter.setData(conditions);
        mConditionAdapter.notifyDataSetChanged();
    }

    @Override
    public void updateConditionType(int matchType) {
        mMatchType = matchType;
        // Any value other than 2 shows the match-all label.
        mTvMatchType.setText(matchType == 2 ? R.string.ty_smart_scene_match_any : R.string.ty_smart_scene_match_all);
    }

    @Override
    public void showZigbeeValidateView() {
        mZigbeeValidate.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideZigbeeValidateView() {
        mZigbeeValidate.setVisibility(View.GONE);
    }

    @Override
    public void showToast(String msg) {
        ToastUtil.showToast(this, msg);
    }

    @Override
    public void finishActivity() {
        finish();
    }

    @Override
    protected void onDestroy() {
        // The presenter is released before the activity's own teardown.
        if (mPresenter != null) {
            mPresenter.onDestroy();
        }
        super.onDestroy();
    }
}
