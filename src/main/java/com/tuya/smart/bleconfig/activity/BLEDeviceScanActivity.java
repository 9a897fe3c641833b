/*
 * Shows the nearby BLE devices that a BleScanPresenter reports. They arrive either one at a time
 * through addScanDeviceBean or as a whole list through updateList, which keeps only unbound
 * devices. mDevices is the activity's own copy and is handed to the adapter after each change. A
 * tap goes to startConfig, which passes the presenter a config type and the devices to add.
 * Bluetooth and location are checked again on every resume and on return from the pages with
 * request codes 1234 and 223.
 */
package com.tuya.smart.bleconfig.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.tuya.bleconfig.R;
import com.tuya.smart.bleconfig.adapter.BLEDeviceAdapter;
import com.tuya.smart.bleconfig.bean.ScanDeviceBean;
import com.tuya.smart.bleconfig.view.IBLEScanView;
import com.syteno.stencil.base.activity.BaseActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import unnamed.BleScanPresenter;
import unnamed.LoadingDialogUtil;

/**
 * Screen that searches nearby BLE devices (single-point and mesh) once Bluetooth and location
 * are on, lists them as they are heard, and adds the one picked; mesh devices are added
 * together.
 */
public class BLEDeviceScanActivity extends BaseActivity implements IBLEScanView {

    private BleScanPresenter mPresenter;
    private BLEDeviceAdapter mAdapter;
    private TextView tvStatus;
    /**
     * The single source both for the rows and for gathering devices of the same provider in
     * startConfig.
     */
    private final List<ScanDeviceBean> mDevices = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bleconfig_activity_ble_scan);
        initToolbar();
        setTitle(R.string.bluetooth_add);
        setDisplayHomeAsUpEnabled();
        tvStatus = (TextView) findViewById(R.id.tv_ble_scan_status);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.rv_ble_scan);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new BLEDeviceAdapter(this);
        recyclerView.setAdapter(mAdapter);
        mAdapter.setOnDeviceItemClick(new BLEDeviceAdapter.OnDeviceItemClick() {
            @Override
            public void onItemClick(ScanDeviceBean bean) {
                startConfig(bean);
            }
        });
        mPresenter = new BleScanPresenter(this, this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to the screen, not only at start, so a change made elsewhere is
        // picked up.
        mPresenter.checkBluetoothAndLocation();
    }

    /**
     * A single-point device is added alone; a device added together goes with every heard one of
     * its provider.
     */
    private void startConfig(ScanDeviceBean bean) {
        // Example: with listed devices from providers A, A and B, picking an A device of the
        // together type sends both A devices, the picked one included. Any other type sends only
        // the picked device.
        if ("config_type_together".equals(bean.getConfigType())) {
            List<ScanDeviceBean> together = new ArrayList<>();
            for (ScanDeviceBean b : mDevices) {
                if (bean.getProviderName().equals(b.getProviderName())) {
                    together.add(b);
                }
            }
            mPresenter.startConfig(bean.getConfigType(), together);
        } else {
            mPresenter.startConfig(bean.getConfigType(), Collections.singletonList(bean));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // back from turning Bluetooth (1234) or the location (223) on
        if (requestCode == 1234 || requestCode == 223) {
            mPresenter.checkBluetoothAndLocation();
        }
    }

    @Override
    public void addScanDeviceBean(ScanDeviceBean bean) {
        // The whole list is passed each time, and the adapter redraws every row rather than
        // inserting one.
        mDevices.add(bean);
        mAdapter.updateData(mDevices);
    }

    @Override
    public void updateList(List<ScanDeviceBean> scanResults) {
        // A null list keeps the current rows; any other list replaces them, with bound devices
        // dropped.
        if (scanResults != null) {
            mDevices.clear();
            for (ScanDeviceBean b : scanResults) {
                if (!b.getIsbind()) {
                    mDevices.add(b);
                }
            }
            mAdapter.updateData(mDevices);
        }
    }

    @Override
    public void operateRadarAni(boolean start) {
        // The status text is what this screen shows for the radar: it is visible while the
        // presenter reports scanning and gone otherwise.
        tvStatus.setVisibility(start ? View.VISIBLE : View.GONE);
    }

    @Override
    public void loadStart() {
        LoadingDialogUtil.showLoading(this, R.string.ty_mqtt_connecting);
    }

    @Override
    public void loadFinish() {
        LoadingDialogUtil.dismissLoading();
    }

    @Override
    protected void onDestroy() {
        mPresenter.onDestroy();
        super.onDestroy();
    }
}
