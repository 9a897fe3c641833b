/*
 * Shows the sub-devices of one gateway, whose id comes from the "devid" intent extra.
 * SmartGatewayPresenter loads the sub-devices and returns them through updateList with a room map.
 * That method copies them into the list that the row-click handler indexes, so a tapped position
 * selects the matching DeviceBean. Sub-device added and removed callbacks trigger a reload. The
 * add row starts the add flow only for home admins. The toolbar menu opens a panel page whose
 * RESULT_OK on request 1092 closes this screen.
 */
package com.tuya.smart.tuyaconfig.base.activity.zigbee;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.device.TuyaSmartDevice;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.sdk.api.ISubDevListener;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.tuyaconfig.R;
import com.tuya.smart.tuyaconfig.base.adapter.SmartGatewayDevAdapter;
import com.tuya.smart.tuyaconfig.base.view.ISmartGateway;
import com.tuya.smart.utils.DialogUtil;
import com.syteno.stencil.base.activity.BaseActivity;
import com.syteno.stencil.event.EventSender;
import com.syteno.stencil.manager.FamilyManager;
import com.syteno.stencil.utils.ActivityHashMap;
import com.syteno.stencil.utils.ActivityUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import unnamed.SmartGatewayPresenter;
import unnamed.ToastUtil;

public class SmartGatewayActivity extends BaseActivity implements View.OnClickListener, ISubDevListener, ISmartGateway.ISmartGatewayView {
    private static final String TAG = "SmartGatewayActivity";
    private String mDevId;
    private TextView mOnlineDevTv;
    private TextView mGatewayTv;

    private RecyclerView mRecycler;
    private SmartGatewayDevAdapter mAdapter;
    private RelativeLayout mAddChildDevRl;
    /**
     * Holds the same devices, in the same order, that the adapter is given, so a row position from
     * onItemClick picks the right DeviceBean.
     */
    private List<DeviceBean> list = new ArrayList<>();
    private SmartGatewayPresenter mPresenter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.config_activity_smart_gateway);

        initTitle();
        initView();
        initPresenter();

        L.d(TAG, "onCreate=" + Thread.currentThread().getName());
    }

    private void initPresenter() {
        mPresenter = new SmartGatewayPresenter(this,this);
        // Read again here although initView also read it; a missing or empty extra becomes "" so
        // the presenter never receives null.
        mDevId = getIntent().getStringExtra("devid");
        if (TextUtils.isEmpty(mDevId)) {
            mDevId = "";
        }
        // Loading is requested before attachView; the loaded devices come back through updateList.
        mPresenter.loadSubDevices(mDevId);
        mPresenter.attachView(mDevId,this);
    }

    private void initView() {
        mOnlineDevTv = (TextView) findViewById(R.id.tv_online_dev);
        mGatewayTv = (TextView) findViewById(R.id.tv_gateway);

        mRecycler = (RecyclerView) findViewById(R.id.recycler_added_devs);
        mAddChildDevRl = (RelativeLayout) findViewById(R.id.rl_add_child_dev);


        mAddChildDevRl.setOnClickListener(this);

        mAdapter = new SmartGatewayDevAdapter(SmartGatewayActivity.this);
        mAdapter.setOnItemClickListener(new SmartGatewayDevAdapter.onItemClickListener() {
            @Override
            public void onItemClick(View view, int postion) {
                // An empty list ignores taps.
                if (list != null && list.size() > 0) {
                    mPresenter.onItemSelected(list.get(postion));
                }
            }
        });

        mRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        mRecycler.setAdapter(mAdapter);

        mDevId = getIntent().getStringExtra("devid");
        if (!TextUtils.isEmpty(mDevId)) {
            DeviceBean deviceBean = TuyaSmartDevice.getInstance().getDev(mDevId);
            // The gateway's name replaces the layout's default text only when that name is
            // non-empty.
            if (!TextUtils.isEmpty(deviceBean.getName())) {
                mGatewayTv.setText(deviceBean.getName());
            }
        }
    }

    @Override
    protected String getPageName() {
        return TAG;
    }

    private void initTitle() {
        // The transparent status bar is applied only on API 21 and above, where
        // Window.setStatusBarColor exists.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            // Clear the translucent status bar flag
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            // Let the window draw the system bar backgrounds
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            // LAYOUT_FULLSCREEN lets the content draw beneath the status bar, and LAYOUT_STABLE
            // keeps the insets steady when the system bars change.
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.setStatusBarColor(Color.TRANSPARENT);
        }
        initToolbar();
    }

    @Override
    protected void initToolbar() {
        super.initToolbar();
        getToolBar().setSubtitle(null);
        setToolBarColor(Color.WHITE);
        setDisplayHomeAsUpEnabled();
        setMenu(R.menu.config_smart_gateway_menu, new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                String panelActivityName = "panel_more";
                // The panel page class is found by the key "panel_more" in ActivityHashMap rather
                // than being referenced directly.
                Class<? extends Activity> panelMoreClass = ActivityHashMap.getInstance().getActivityClass(panelActivityName);
                if (TextUtils.isEmpty(mDevId))
                    mDevId = "";
                Intent intent = new Intent(SmartGatewayActivity.this, panelMoreClass);
                intent.putExtra("extra_panel_more_panel", 9);
                intent.putExtra("extra_panel_dev_id", mDevId);
                // The panel title is the gateway's own name when an id is known, otherwise the
                // generic smart gateway string.
                if (!TextUtils.isEmpty(mDevId)) {
                    intent.putExtra("extra_panel_name", TuyaSmartDevice.getInstance().getDev(mDevId).getName());
                } else {
                    intent.putExtra("extra_panel_name", getString(R.string.smart_gateway));
                }
                intent.putExtra("extra_panel_is_zigbee", true);
                // Request code 1092 is matched in onActivityResult; RESULT_OK there (the gateway
                // was removed or renamed) closes this screen too.
                ActivityUtils.startActivityForResult(SmartGatewayActivity.this, intent, 1092, 0, false);
                // Returning false reports the menu click as not consumed.
                return false;
            }
        });
    }

    @Override
    public void setContentView(int layoutResID) {
        // The layout is inflated by hand so the inherited mPanelTopView field holds the root view.
        // With a null parent, the root's XML layout params are not resolved against a container.
        LayoutInflater layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mPanelTopView = layoutInflater.inflate(layoutResID, null);
        super.setContentView(mPanelTopView);
    }

    @Override
    public void onClick(View v) {
        // Only an admin of the current home may add sub-devices; anyone else gets a message dialog
        // and the presenter is not called.
        long homeId = FamilyManager.getInstance().getCurrentHomeId();
        HomeBean homeBean = TuyaHomeSdk.newHomeInstance(homeId).getHomeBean();
        if (!homeBean.isAdmin()) {
            DialogUtil.showMessageDialog((Activity) SmartGatewayActivity.this, getString(R.string.ty_member_not_operate), getString(R.string.ty_contact_manager));
            return;
        }
        mPresenter.addSubDevice(mDevId, 4096);
    }

    @Override
    protected void onDestroy() {
        // Removes this activity from the SDK event bus before the base class tears it down.
        TuyaSdk.getEventBus().unregister(this);
        super.onDestroy();
    }

    @Override
    public void updateList(List<DeviceBean> list, Map<String, String> roomMap) {
        L.d(TAG, "---list.size=" + list.size());


        // The field is emptied and refilled from the incoming list, so click positions resolve
        // against the same devices that the adapter receives below.
        this.list.clear();
        if (this.list != null)
            this.list.addAll(list);

        L.d(TAG, "updata list=" + Thread.currentThread().getName());

        // Counts the online devices. For example, three devices with two online give 2, which
        // replaces the literal "%d" in the online_dev string.
        int count = 0;
        for (DeviceBean deviceBean : list) {
            if (deviceBean.getIsOnline()) count++;
        }
        mOnlineDevTv.setText(getString(R.string.online_dev).replace("%d", count + ""));
        mAdapter.setData(list, roomMap);

        // Makes the RecyclerView rebind every row after the adapter gets the new data.
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onBackPressed() {
        // Before leaving, events are sent to refresh the device list and to close the previous
        // page; the normal back handling then finishes this screen.
        EventSender.updateDeviceList();
        EventSender.closeBeforeActivity();
        super.onBackPressed();
    }

    @Override
    public void getDevListFail(String errorCode, String error) {
        // Only the error code is shown in the toast; the error text is not used.
        ToastUtil.showToast(this, errorCode);
    }

    @Override
    public void onSubDevDpUpdate(String gwId, String reasonCode) {
        // Only logged; the list is not reloaded for data-point updates.
        Log.i(TAG, "onSubDevDpUpdate:" + gwId);
    }

    @Override
    public void onSubDevRemoved(String devId) {
        Log.i(TAG, "onSubDevRemoved:" + devId);
        // Reloads only when a gateway id is known; with the "" default nothing is fetched.
        if (!TextUtils.isEmpty(mDevId)) {
            mPresenter.loadSubDevices(mDevId);
        }

    }

    @Override
    public void onSubDevAdded(String devId) {
        Log.i(TAG, "onSubDevAdded: sub device" + devId);
        // Same rule as removal: a known gateway id triggers a full reload, and updateList then
        // redraws the rows.
        if (!TextUtils.isEmpty(mDevId)) {
            mPresenter.loadSubDevices(mDevId);
        }
    }

    @Override
    public void onSubDevInfoUpdate(String devId) {
        Log.i(TAG, "onSubDevInfoUpdate:" + devId);
    }

    /**
     * Online and offline changes are ignored here, so the online count changes only on the next
     * updateList.
     */
    @Override
    public void onSubDevStatusChanged(List<String> onlineDevIds, List<String> offlineDevIds) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // The panel page opened with 1092 returns RESULT_OK when this screen should close.
        if (requestCode == 1092 && resultCode == Activity.RESULT_OK) {
            finish();
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

}
