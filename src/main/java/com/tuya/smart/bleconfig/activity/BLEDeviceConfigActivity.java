/*
 * Drives the screen that searches for Bluetooth LE devices to add. On each resume it checks the
 * coarse-location permission, then Bluetooth LE support, then whether Bluetooth is on. It then
 * either shows the main search view and asks BleConfigPresenter2 to start the radar scan, or shows
 * a tip panel. The presenter calls back through IBLEConfigView: operateRadarAni runs the ripple
 * animation, updateList feeds filtered results to the list, and loadStart/loadFinish show and hide
 * a loading dialog. List taps pass the chosen device to the presenter, which is released in
 * onDestroy.
 */
package com.tuya.smart.bleconfig.activity;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.tuya.bleconfig.R;
import com.tuya.smart.bleconfig.adapter.BLEDeviceAdapter;
import com.tuya.smart.bleconfig.bean.ScanDeviceBean;
import com.tuya.smart.bleconfig.view.IBLEConfigView;
import com.tuya.smart.utils.DialogUtil;
import com.syteno.stencil.app.StencilApp;
import com.syteno.stencil.base.activity.BaseActivity;
import com.syteno.stencil.utils.CheckPermissionUtils;
import com.syteno.stencil.widget.RippleBackground;

import java.util.ArrayList;
import java.util.List;

import unnamed.ActivityPermissionHelper;
import unnamed.BleConfigPresenter2;
import unnamed.LoadingDialogUtil;
import unnamed.StatusBarUtils;

public class BLEDeviceConfigActivity extends BaseActivity implements IBLEConfigView {

    /**
     * Request code handed to the permission check in onResume; onRequestPermissionsResult treats
     * any other code as a failure.
     */
    private static final int REQUEST_CODE_FOR_PERMISSION = 222;

    private CheckPermissionUtils checkPermission;

    //动画
    private RippleBackground mRippleBackground;

    //搜索列表
    private BLEDeviceAdapter mAdapter;

    //Tip页面
    private View mVMain;
    private View mVTip;
    private TextView tvTip;
    private TextView tvSubTip;
    private ImageView ivTip;

    //错误提示
    private boolean mUnSupport = false;

    private View mVWaitAddExplain;


    private BleConfigPresenter2 mPresenter;

    /**
     * Shared by the tip icon and the center image. On the tip icon it reads mUnSupport, which
     * check() sets. Without Bluetooth LE the tap closes the screen with RESULT_CANCELED;
     * otherwise, on the Bluetooth-off tip, it asks the presenter to start the radar scan. Taps on
     * the center image do nothing.
     */
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.iv_ble_tip) {
                if (mUnSupport) {
                    exit(RESULT_CANCELED, null);
                } else {
                    mPresenter.startRadarScan();
                }
            } else if (v.getId() == R.id.centerImage) {
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bleconfig_activity_bledevice_search);
        initToolbar();
        initMenu();
        initView();
        checkPermission = new CheckPermissionUtils(this);
        // Created last in onCreate, before onResume can reach check() and before any tap can use
        // it.
        mPresenter = new BleConfigPresenter2(this, this);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // check
        if (!checkPermission.checkSinglePermission(Manifest.permission.ACCESS_COARSE_LOCATION, REQUEST_CODE_FOR_PERMISSION)) {
            // Permission not held yet: the Bluetooth check is skipped on this resume, and the
            // answer is matched in onRequestPermissionsResult by request code 222.
            return;
        }
        // Runs on every resume, so coming back from settings re-reads Bluetooth support and state
        // and starts the scan when Bluetooth is on.
        check();

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // The settings dialog appears both for a request code other than 222 and for a denied
        // permission. A grant does nothing here and starts no scan.
        if (requestCode != REQUEST_CODE_FOR_PERMISSION || !checkPermission.onRequestPermissionsResult(permissions, grantResults)) {
            String msg = StatusBarUtils.buildTip(getString(R.string.bluetooth_failure),
                    StencilApp.appName);
            DialogUtil.showTipDialog(this, msg,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // 跳转到应用详情设置页
                            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                            intent.addCategory(Intent.CATEGORY_DEFAULT);
                            intent.setData(Uri.parse("package:" + getPackageName()));
                            startActivity(intent);
                            // The activity finishes as soon as the app settings page opens; it
                            // does not wait for the user to change the permission.
                            finish();
                        }
                    });
        }
    }

    private void initMenu() {

        setTitle(R.string.bluetooth_add);
        setDisplayHomeAsUpEnabled();
    }


    private void initView() {

        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.rv_ble_scan);
        final LinearLayoutManager llm = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(llm);
        mAdapter = new BLEDeviceAdapter(this);
        recyclerView.setAdapter(mAdapter);
        mAdapter.setOnDeviceItemClick(new BLEDeviceAdapter.OnDeviceItemClick() {
            @Override
            public void onItemClick(ScanDeviceBean bleScanDevBean) {
                mPresenter.selectDevice(bleScanDevBean);
            }
        });

        // Main and tip views are shown alternately: showMain and both tip branches of check()
        // always set one VISIBLE and the other GONE.
        mVMain = findViewById(R.id.rl_ble_main);
        mVTip = findViewById(R.id.rl_ble_tip);

        tvTip = (TextView) findViewById(R.id.tv_ble_tip);
        tvSubTip = (TextView) findViewById(R.id.tv_ble_sub_tip);
        ivTip = (ImageView) findViewById(R.id.iv_ble_tip);
        ivTip.setOnClickListener(mOnClickListener);

        mVWaitAddExplain = findViewById(R.id.tv_ble_explanation);


        mRippleBackground = (RippleBackground) findViewById(R.id.content);
        findViewById(R.id.centerImage).setOnClickListener(mOnClickListener);

    }

    /**
     * Bluetooth LE needs API 18 (JELLY_BEAN_MR2) and the BLE system feature; if either is missing,
     * the not-supported tip appears. mUnSupport is reset to false on the supported path, so a
     * later tip tap scans instead of exiting.
     */
    private void check() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2 &&
                this.getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)) {

            mUnSupport = false;
            //检测蓝牙是否打开
            if (ActivityPermissionHelper.isBluetoothEnabled(BLEDeviceConfigActivity.this)) {
                showMain();
                mPresenter.startRadarScan();
            } else {
                // Bluetooth off: the tip shows the click-to-open icon, and the next onResume
                // checks the adapter state again.
                mVMain.setVisibility(View.GONE);
                mVTip.setVisibility(View.VISIBLE);
                tvTip.setText(R.string.bluetooth_off);
                tvSubTip.setText(R.string.bluetooth_off_ex);
                ivTip.setImageResource(R.drawable.bleconfig_icon_click_open);
            }
        } else {
            mUnSupport = true;
            mVMain.setVisibility(View.GONE);
            mVTip.setVisibility(View.VISIBLE);
            tvTip.setText(R.string.bluetooth_notsupport);
            tvSubTip.setText(R.string.bluetooth_notsupport_ex);
            ivTip.setImageResource(R.drawable.bleconfig_icon_none_surport);
        }
    }

    public void showMain() {
        mVMain.setVisibility(View.VISIBLE);
        mVTip.setVisibility(View.GONE);
    }

    /**
     * View callback: true starts the ripple animation and false stops it.
     */
    @Override
    public void operateRadarAni(boolean start) {
        if (start) {
            mRippleBackground.startRippleAnimation();
        } else {
            mRippleBackground.stopRippleAnimation();
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected String getPageName() {
        return "BLEDeviceSearchActivity";
    }

    /**
     * Keeps only unbound devices whose provider name is "SingleBleProvider". A null list changes
     * nothing. The explanation follows the unfiltered list, so a scan returning one bound device
     * leaves the adapter empty but still shows the explanation.
     */
    @Override
    public void updateList(List<ScanDeviceBean> mScanResults) {
        if (mScanResults != null) {
            List<ScanDeviceBean> bleScanDevBeans = new ArrayList<>();

            for (ScanDeviceBean b : mScanResults) {
                if ("SingleBleProvider".equals(b.getProviderName())) {
                    if (b.getIsbind()) {
                        //已经绑定
                        continue;
                    }
                    bleScanDevBeans.add(b);
                }
            }

            mAdapter.updateData(bleScanDevBeans);


            if (!mScanResults.isEmpty()) {
                mVWaitAddExplain.setVisibility(View.VISIBLE);
            } else {
                mVWaitAddExplain.setVisibility(View.INVISIBLE);
            }
        }
    }

    @Override
    public void loadStart() {
        LoadingDialogUtil.showLoading(this, R.string.ty_mqtt_connecting);
    }

    @Override
    public void loadFinish() {
        LoadingDialogUtil.dismissLoading();
    }

    /**
     * Attaches the intent to the result only when one is given, then finishes; the not-supported
     * tap passes RESULT_CANCELED and no data.
     */
    public void exit(int resultCode, Intent data) {
        if (data != null) {
            setResult(resultCode, data);
        } else {
            setResult(resultCode);
        }
        finish();
    }

    @Override
    protected void onDestroy() {
        // The presenter is released before the base class tears the activity down.
        mPresenter.onDestroy();
        super.onDestroy();
    }
}
