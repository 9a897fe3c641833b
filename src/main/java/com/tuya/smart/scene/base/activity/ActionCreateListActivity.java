/*
 * Screen for choosing the data-point values of one device. ActionListModel loads the points and
 * reports back through a SafeHandler into handleMessage(). The list rows are rebuilt from the
 * model after every load or choice. Tapping a row opens a value dialog that stores the choice on
 * the wrapper and in the model. The toolbar button collects every wrapper with a chosen key and
 * passes them to onActionsChosen(), which subclasses override to build conditions instead. Then
 * the screen posts a refresh and closes.
 */
package com.tuya.smart.scene.base.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.text.InputType;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.home.sdk.bean.scene.SceneTask;
import com.tuya.smart.scene.R;
import com.tuya.smart.sdk.TuyaUser;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.syteno.stencil.base.activity.BaseActivity;
import com.syteno.stencil.bean.ActionBeanWrapper;
import com.syteno.stencil.bean.SceneDeviceTaskBean;
import com.syteno.stencil.bean.SceneDeviceTaskWapperBean;
import com.syteno.stencil.event.EventSender;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.ActionListModel;
import unnamed.SceneEventPoster;
import unnamed.ToastUtil;

/**
 * Lists what an action can set on one device ("extra_dev_id") and lets the user pick the values.
 * With "extra_scene_task" (and its "extra_temp_id") it edits that action instead of adding one.
 */
public class ActionCreateListActivity extends BaseActivity implements Handler.Callback {

    /**
     * This is null when the id matches no device, and the title is then empty.
     */
    protected DeviceBean mDevice;
    protected ActionListModel mModel;
    private SafeHandler mHandler;
    private ListView mListView;
    private SceneTask mSceneTask;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.scene_activity_action_create);
        initToolbar();
        setDisplayHomeAsUpEnabled();
        String devId = getIntent().getStringExtra("extra_dev_id");
        mDevice = TuyaUser.getDeviceInstance().getDev(devId);
        setTitle(mDevice == null ? "" : mDevice.getName());
        setMenu(R.menu.toolbar_scene_next, new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                // Only wrappers whose chosen key is non-null count as picked.
                List<ActionBeanWrapper> chosen = new ArrayList<>();
                for (ActionBeanWrapper action : mModel.getActions()) {
                    if (action.getChooseKey() != null) {
                        chosen.add(action);
                    }
                }
                // With nothing picked, the screen shows a hint and stays open.
                if (chosen.isEmpty()) {
                    ToastUtil.showToast(ActionCreateListActivity.this, R.string.ty_smart_scene_choose_action);
                } else {
                    // The result is sent first, then the refresh is posted, then the screen
                    // closes, so listeners get the new row before the refresh.
                    onActionsChosen(chosen);
                    SceneEventPoster.postRefresh();
                    finish();
                }
                return true;
            }
        });
        mListView = (ListView) findViewById(R.id.lv_action);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions match the model's list because showActions() builds the rows in the
                // same order.
                chooseValue(mModel.getActions().get(position));
            }
        });
        // The handler must exist before the model, because the model is given it to report back.
        mHandler = new SafeHandler(this);
        mModel = new ActionListModel(this, mHandler, isCondition());
        mSceneTask = (SceneTask) getIntent().getSerializableExtra("extra_scene_task");
        // When a task is passed, its points are loaded so that it can be edited. Otherwise the
        // points are loaded for a new action.
        if (mSceneTask != null) {
            mModel.loadActionsForTask(devId, mSceneTask);
        } else {
            mModel.loadActions(devId);
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Message 1201 with no payload redraws the list. Message 1202 carries a Result whose error
        // is shown. Any other message is consumed and ignored.
        if (msg.what == 1201 && msg.obj == null) {
            showActions();
        } else if (msg.what == 1202) {
            ToastUtil.showToast(this, ((Result) msg.obj).getError());
        }
        return true;
    }

    /** A condition watches read-only data points too. */
    protected boolean isCondition() {
        return false;
    }

    protected void showActions() {
        // Each row is the point's name, plus ": value" once a value is chosen. For example,
        // "Power" becomes "Power: On".
        List<String> rows = new ArrayList<>();
        for (ActionBeanWrapper action : mModel.getActions()) {
            String value = valueText(action);
            rows.add(TextUtils.isEmpty(value) ? action.getName() : action.getName() + ": " + value);
        }
        mListView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, rows));
    }

    /**
     * Bool and enum points offer their choices; others take a number within their schema.
     */
    protected void chooseValue(final ActionBeanWrapper action) {
        // The range values are shown by index and map back to the keys at the same index. An empty
        // key list is treated as a number point.
        if (action.getRangeKeys() != null && !action.getRangeKeys().isEmpty()) {
            new AlertDialog.Builder(this)
                    .setTitle(action.getName())
                    .setItems(action.getRangeValues().toArray(new CharSequence[0]), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The index of the tapped item picks the key, for example item 1 of
                            // [true, false] stores false.
                            action.setChooseKey(action.getRangeKeys().get(which));
                            mModel.chooseAction(action);
                            showActions();
                        }
                    })
                    .show();
        } else {
            final EditText input = new EditText(this);
            // The input type has no sign or decimal flags, so only non-negative whole numbers can
            // be typed.
            input.setInputType(InputType.TYPE_CLASS_NUMBER);
            new AlertDialog.Builder(this)
                    .setTitle(action.getName())
                    .setView(input)
                    .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // An empty field leaves any earlier choice unchanged.
                            if (!TextUtils.isEmpty(input.getText())) {
                                action.setChooseKey(Integer.valueOf(input.getText().toString()));
                                mModel.chooseAction(action);
                                showActions();
                            }
                        }
                    })
                    .show();
        }
    }

    /** The chosen value as shown: its choice name, or the number with its unit. */
    protected String valueText(ActionBeanWrapper action) {
        Object key = action.getChooseKey();
        if (key == null) {
            return "";
        }
        // The key is matched by equals against the range keys. For example, with keys [true,
        // false] and values ["On", "Off"], the key false gives "Off".
        int index = action.getRangeKeys() == null ? -1 : action.getRangeKeys().indexOf(key);
        if (index >= 0) {
            return action.getRangeValues().get(index);
        }
        // For number points, the "unit" of the JSON detail is appended. For example, key 25 with
        // unit "°C" gives "25°C". With no detail or no unit, only the number shows.
        String unit = action.getActDetail() == null ? null : JSONObject.parseObject(action.getActDetail()).getString("unit");
        return unit == null ? String.valueOf(key) : key + unit;
    }

    /**
     * Hands the action with the chosen data points to the scene being edited.
     */
    protected void onActionsChosen(List<ActionBeanWrapper> chosen) {
        // dps maps each point id, as a string, to its chosen key. display maps the same id to
        // [name, shown value] for the scene's summary. Point 1 set to true gives {"1": true}.
        HashMap<String, Object> dps = new HashMap<>();
        Map<String, List<String>> display = new HashMap<>();
        for (ActionBeanWrapper action : chosen) {
            String dpId = String.valueOf(action.getDpId());
            dps.put(dpId, action.getChooseKey());
            List<String> names = new ArrayList<>();
            names.add(action.getName());
            names.add(valueText(action));
            display.put(dpId, names);
        }
        // All chosen points go into one task for this device.
        SceneTask task = SceneTask.createDpTask(mDevice.getDevId(), dps);
        task.setEntityName(mDevice.getName());
        task.setActionDisplayNew(display);

        SceneDeviceTaskBean taskBean = new SceneDeviceTaskBean();
        taskBean.setDevId(mDevice.getDevId());
        taskBean.setTitle(mDevice.getName());
        taskBean.setIconUrl(mDevice.getIconUrl());
        taskBean.setRoomName(getIntent().getStringExtra("extra_room_name"));

        SceneDeviceTaskWapperBean wapperBean = new SceneDeviceTaskWapperBean();
        wapperBean.setTask(task);
        wapperBean.setDeviceTaskBean(taskBean);
        // An edit keeps the task's id and the row's temp id and is posted as an update, so the
        // existing row is replaced instead of a second one being added.
        if (mSceneTask != null) {
            task.setId(mSceneTask.getId());
            taskBean.setTaskId(mSceneTask.getId());
            // The temp id defaults to 0 when the intent has none.
            wapperBean.setTempId(getIntent().getLongExtra("extra_temp_id", 0));
            EventSender.updateSceneTaskAction(wapperBean);
        } else {
            // A new row is marked with a fresh System.nanoTime() value as its temp id.
            wapperBean.setTempId(System.nanoTime());
            EventSender.addSceneTaskAction(wapperBean);
        }
    }

    @Override
    protected void onDestroy() {
        // The handler is destroyed before the model, so no late message reaches this finished
        // screen.
        mHandler.destroy();
        mModel.onDestroy();
        super.onDestroy();
    }
}
