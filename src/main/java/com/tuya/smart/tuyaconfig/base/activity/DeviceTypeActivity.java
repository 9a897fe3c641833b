/*
 * Screen that lists device types to add. DeviceTypePresenter supplies the list through
 * updateTypeList. A tapped row goes to DeviceTypePresenter.startDeviceTypeConfig. An optional mesh
 * header is shown above the list. Results from setup flows come back through onActivityResult: a
 * success or cancel code finishes the page after reporting through DeviceConfigResultHelper. The
 * page also closes on any PageCloseEventModel from the SDK event bus.
 */
package com.tuya.smart.tuyaconfig.base.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.tuyaconfig.R;
import com.tuya.smart.tuyaconfig.base.adapter.DevTypeAdapter;
import com.tuya.smart.tuyaconfig.base.bean.DeviceTypeBeanWrapper;
import com.tuya.smart.tuyaconfig.base.view.IDeviceTypeView;
import com.tuya.smart.tuyaconfig.base.widget.NoConflictListView;
import com.syteno.stencil.base.activity.BaseActivity;
import com.syteno.stencil.event.PageCloseEvent;
import com.syteno.stencil.event.type.PageCloseEventModel;
import com.syteno.stencil.extra.ScanExtra;
import com.syteno.stencil.utils.ActivityUtils;

import java.util.List;

import unnamed.DeviceConfigResultHelper;
import unnamed.DeviceTypeListHelper;
import unnamed.DeviceTypePresenter;
import unnamed.MeshHeadViewManager;
import unnamed.ToastUtil;

public class DeviceTypeActivity extends BaseActivity implements IDeviceTypeView, PageCloseEvent {
    private static final String TAG = "DeviceTypeActivity";
    /**
     * This request code shares onActivityResult with 912, the code afterToCategory uses.
     */
    private static final int REQUEST_ADD_DEVICE = 911;

    private DeviceTypePresenter mPresenter;

    private NoConflictListView mListView;
    private ScrollView mScrollView;
    private DevTypeAdapter mAdapter;
    private MeshHeadViewManager mMeshHeadViewManager;
    private View mMeshHeadView;

    private Handler mHandler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView runs before initPresenter so that mAdapter, mListView and mScrollView exist
        // before the presenter starts. updateTypeList needs all three.
        setContentView(R.layout.config_activity_gw_device_type);
        initTitle();
        initView();
        initPresenter();
        // Registering lets onEvent receive page-close events. onDestroy unregisters.
        TuyaSdk.getEventBus().register(this);
    }

    private void initPresenter() {
        mPresenter = new DeviceTypePresenter(this, this);
        mPresenter.start();
    }

    private void initTitle() {
        initToolbar();
        setTitle(getString(R.string.ty_add_device_sort));
        setDisplayHomeAsUpEnabled();
        int menuRes = R.menu.config_toolbar_dev_type;
        // A white title bar gets the white menu variant.
        if (mTitleBarColor == Color.WHITE) {
            menuRes = R.menu.config_toolbar_dev_type_white;
        }
        setMenu(menuRes, new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // The toolbar menu action opens scanning with the value "4".
                ScanExtra.gotoScanActivity(DeviceTypeActivity.this, "4");
                return true;
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // For request 911, code 1012 reports success with the returned data and 1013 reports
        // success without data. 1014 only closes the page. Any other result code keeps the page
        // open.
        switch (requestCode) {
            case REQUEST_ADD_DEVICE:
                switch (resultCode) {
                    case 1012:
                        DeviceConfigResultHelper.onConfigSuccess(this, getIntent(), data);
                        finish();
                        break;
                    case 1013:
                        DeviceConfigResultHelper.onConfigSuccessNoData(getIntent(), this);
                        finish();
                        break;
                    case 1014:
                        finish();
                        break;
                }
                break;
            // For request 912, only code 1012 acts. It reads the device id from data, so data must
            // be non-null, and then reports the id. The missing break only reaches the empty
            // default.
            case 912:
                if (resultCode == 1012) {
                    DeviceConfigResultHelper.onDeviceIdResult(getIntent(), data.getStringExtra("extra_device_id"));
                    finish();
                }
            default:
                break;
        }
    }

    private void initView() {
        mScrollView = ((ScrollView) findViewById(R.id.scrollView));
        mListView = ((NoConflictListView) findViewById(R.id.rv_device_type));

        mAdapter = new DevTypeAdapter(this);
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The clicked position maps straight to an adapter item, so the list must have no
                // header rows.
                DeviceTypeBeanWrapper tdat = (DeviceTypeBeanWrapper) mAdapter.getItem(i);
                DeviceTypePresenter.startDeviceTypeConfig(DeviceTypeActivity.this, tdat);
            }
        });
        mMeshHeadViewManager = new MeshHeadViewManager(this);
        LayoutInflater inflate = getLayoutInflater();
        rlMeshContain = (RelativeLayout) findViewById(R.id.rl_mesh_contain);
        // When the manager returns no header view, the mesh container stays empty.
        mMeshHeadView = mMeshHeadViewManager.createMeshHeadView(inflate, rlMeshContain, false);
        if (mMeshHeadView != null){
            rlMeshContain.addView(mMeshHeadView);
        }
    }

    RelativeLayout rlMeshContain;
    @Override
    public void updateTypeList(List<DeviceTypeBeanWrapper> typeList) {
        mAdapter.setData(typeList);
        DeviceTypeListHelper.showListView(getApplicationContext(), mListView, false);

        // Posting defers the scroll to a later main-thread message, after the list update above,
        // so the page starts at the top.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                mScrollView.scrollTo(0, 0);
            }
        });
    }

    @Override
    protected String getPageName() {
        return TAG;
    }

    @Override
    public void onBackPressed() {
        // Back goes through ActivityUtils.back with 4 instead of the default handling.
        ActivityUtils.back(this, 4);
    }

    @Override
    public void showToast(String tip) {
        ToastUtil.showToast(this, tip);
    }

    @Override
    public void finishActivity() {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        TuyaSdk.getEventBus().unregister(this);
        // The presenter and the mesh header manager are released after unregistering. Both were
        // created in onCreate.
        mPresenter.onDestroy();
        mMeshHeadViewManager.release();
    }

    @Override
    public void onEvent(PageCloseEventModel event) {
        // Any page-close event closes this page, whatever the event holds.
        finish();
    }
}
