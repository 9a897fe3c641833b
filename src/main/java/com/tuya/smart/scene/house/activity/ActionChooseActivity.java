/*
 * Lets the user pick a device for a scene action or a smart-scene condition, showing devices
 * grouped by room plus optional rows that open other choosers. onCreate reads the "type",
 * "isRNZigbee", "gwId" and task-list extras and hides rows according to the mode. It then asks the
 * presenter to load either the home's data or one gateway's sub-devices. The presenter reports
 * back through updateData, which fills the room adapter hosted by the family device list view.
 * Taps on a device or on a row go to the presenter, and onDestroy releases the presenter, adapter
 * and list before the base class.
 */
package com.tuya.smart.scene.house.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tuya.smart.home.sdk.bean.scene.SceneTask;
import com.tuya.smart.scene.R;
import com.tuya.smart.scene.house.adapter.SceneDeviceListAdapter;
import com.tuya.smart.scene.house.adapter.SceneRoomAdapter;
import com.tuya.smart.scene.house.bean.SceneDeviceBean;
import com.tuya.smart.scene.house.view.IActionChooseView;
import com.syteno.stencil.base.activity.BaseActivity;
import com.syteno.stencil.bean.RoomUIBean;

import java.util.ArrayList;
import java.util.List;

import unnamed.ActionChoosePresenter;
import unnamed.SceneFamilyDeviceList;

/**
 * 选择电器
 */
public class ActionChooseActivity extends BaseActivity implements View.OnClickListener, SceneDeviceListAdapter.OnItemClickListener, IActionChooseView {

    private static final String TAG = ActionChooseActivity.class.getSimpleName();
    private ActionChoosePresenter mPresenter;
    private SceneFamilyDeviceList mFamilyDeviceListManager;
    private SceneRoomAdapter mSceneRoomAdapter;
    private View mLlExecuteSecene;
    private View mLlTouchSmart;
    private TextView mTvExeSize;
    private TextView mTvTouchSize;
    /**
     * 0:添加手动场景  1.编辑手动场景 2.添加智能场景
     */
    private int mType;
    /**
     * Task lists passed in with the intent; their sizes label the two rows, and each list is
     * handed back to the presenter when its row is tapped. Either may be null when the extra is
     * absent.
     */
    private List<SceneTask> mManualTask;
    private List<SceneTask> mSmartTask;
    /**
     * True when the screen is limited to one gateway's sub-devices; then mGatewayId holds the
     * "gwId" extra and both rows stay hidden.
     */
    private boolean isRnZigbee;
    private String mGatewayId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.scene_activity_choose_action);
        initToolbar();
        setDisplayHomeAsUpEnabled();
        // initView must run before initData, which writes into the text views it found;
        // initListener comes last because it attaches to those rows.
        initView();
        initData();
        initListener();

    }

    private void initView() {
        mLlExecuteSecene = findViewById(R.id.ll_execute_secene);
        mLlTouchSmart = findViewById(R.id.ll_touch_smart);
        mTvExeSize = (TextView) findViewById(R.id.tv_exe_size);
        mTvTouchSize = (TextView) findViewById(R.id.tv_touch_size);
        // The adapter is attached to the list manager before the manager's content view is added
        // into ll_content.
        mFamilyDeviceListManager = new SceneFamilyDeviceList(this);
        mSceneRoomAdapter = new SceneRoomAdapter(this);
        mSceneRoomAdapter.setOnItemClickListener(this);
        mFamilyDeviceListManager.setRoomViewPagerAdapter(mSceneRoomAdapter);
        LinearLayout ll = (LinearLayout) findViewById(R.id.ll_content);
        ll.addView(mFamilyDeviceListManager.getContentView());

    }

    private void initData() {
        setTitle(R.string.ty_choose_action);
        Intent intent = getIntent();
        mType = intent.getIntExtra("type", 0);
        isRnZigbee = intent.getBooleanExtra("isRNZigbee", false);
        if (isRnZigbee) {
            mGatewayId = intent.getStringExtra("gwId");
        }
        // The extras must be ArrayList instances or absent, otherwise the cast throws
        // ClassCastException.
        mManualTask = (ArrayList<SceneTask>) intent.getSerializableExtra("manualTask");
        mSmartTask = (ArrayList<SceneTask>) intent.getSerializableExtra("smartTask");

        // A missing list counts as 0 and clears the label; with three manual tasks the ty_will_exe
        // text is shown with "%s" replaced by "3".
        int manualSize = mManualTask == null ? 0 : mManualTask.size();
        int smartSize = mSmartTask == null ? 0 : mSmartTask.size();

        if (manualSize == 0) {
            mTvExeSize.setText("");
        } else {
            mTvExeSize.setText(getString(R.string.ty_will_exe).replace("%s", manualSize + ""));
        }
        if (smartSize == 0) {
            mTvTouchSize.setText("");
        } else {
            mTvTouchSize.setText(getString(R.string.ty_will_touch).replace("%s", smartSize + ""));
        }


        // Mode 0 hides only the execute-scene row, mode 2 hides both rows, and mode 1 keeps both;
        // the gateway case below overrides every mode and hides both.
        if (mType == 0) {//手动场景
            mLlExecuteSecene.setVisibility(View.GONE);
        } else if (mType == 2) {//智能场景
            mLlExecuteSecene.setVisibility(View.GONE);
            mLlTouchSmart.setVisibility(View.GONE);
        }

        if (isRnZigbee) {
            mLlExecuteSecene.setVisibility(View.GONE);
            mLlTouchSmart.setVisibility(View.GONE);
        }

        mPresenter = new ActionChoosePresenter(this, this);
        // Exactly one load path runs, and either way the results arrive through updateData or
        // getDataFail.
        if (!isRnZigbee) {
            mPresenter.loadData(mType);
        } else {
            mPresenter.loadSubDevices(mGatewayId);
        }
    }

    private void initListener() {
        mLlExecuteSecene.setOnClickListener(this);
        mLlTouchSmart.setOnClickListener(this);
    }

    @Override
    protected String getPageName() {
        return TAG;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.ll_execute_secene) {
            mPresenter.openManualChooser(mManualTask);
        } else if (id == R.id.ll_touch_smart) {
            mPresenter.openSmartChooser(mSmartTask);
        }
    }

    @Override
    public void getDataFail(String err) {

    }

    @Override
    public void updateData(List<RoomUIBean> rooms, List<SceneDeviceBean> sceneDeviceList) {
        // The adapter is filled first, then the list manager is told the rooms changed, then the
        // adapter refreshes its views.
        mSceneRoomAdapter.updateData(rooms, sceneDeviceList);
        mFamilyDeviceListManager.notifyRoomDataChanged();
        mSceneRoomAdapter.notifyDataSetChanged();
        mSceneRoomAdapter.toString();
    }

    @Override
    public void onItemClick(SceneDeviceBean sceneDevice) {
        // In mode 2 the chosen device becomes a condition; in modes 0 and 1 it becomes an action.
        // Both calls pass the device id and room name.
        if (mType == 2) {
            mPresenter.openConditionCreate(sceneDevice.getDevId(), sceneDevice.getRoomName());
        } else {
            mPresenter.openActionCreate(sceneDevice.getDevId(), sceneDevice.getRoomName());
        }

    }


    @Override
    protected void onDestroy() {
        // Each helper is nulled after onDestroy so the teardown runs at most once; super.onDestroy
        // runs last.
        if (mPresenter != null) {
            mPresenter.onDestroy();
            mPresenter = null;
        }
        if (mSceneRoomAdapter != null) {
            mSceneRoomAdapter.onDestroy();
            mSceneRoomAdapter = null;
        }
        if (mFamilyDeviceListManager != null) {
            mFamilyDeviceListManager.onDestroy();
            mFamilyDeviceListManager = null;
        }
        super.onDestroy();
    }
}
