/*
 * Picks the presenter for each mode, reading mPresenter as the mode being left.
 */
package com.tuya.smart.tuyaconfig.base.activity;

import android.text.TextUtils;

import com.tuya.smart.sdk.bean.DeviceBean;

import unnamed.ApConfigPresenter;
import unnamed.BaseDeviceConfigPresenter;
import unnamed.BleConfigPresenter;
import unnamed.EzConfigPresenter;
import unnamed.EzDeviceConfigPresenter;
import unnamed.QcDeviceConfigPresenter;

/**
 * Adds a Wi-Fi device: EZ mode first, AP mode as the other one; a category whose display has a
 * QR tip reads a QR code instead, a BLE mesh category goes to the mesh search and a Bluetooth
 * category to the Bluetooth config.
 */
public class DeviceEzConfigActivity extends BaseDeviceConfigActivity {
    private static final String TAG = "DeviceEzConfigActivity";

    @Override
    protected BaseDeviceConfigPresenter createPresenter() {
        // Without the extra, CAP_WIFI is used. The mesh bit is tested before the BLE bit, and
        // either one keeps the same presenter type on every mode change.
        int capability = getIntent().getIntExtra("extra_device_type_capability", DeviceBean.CAP_WIFI);
        if ((capability & DeviceBean.CAP_MESH) != 0) {
            return new EzDeviceConfigPresenter(this, this);
        }
        if ((capability & DeviceBean.CAP_BLE) != 0) {
            return new BleConfigPresenter(this, this);
        }
        // A QR flow stays QR on a mode change; the QR tip is read only on the first call, when
        // mPresenter is null.
        if (mPresenter instanceof QcDeviceConfigPresenter
                || (mPresenter == null && !TextUtils.isEmpty(new unnamed.QcStatusModel(this).getDisplay().getQrTip()))) {
            return new QcDeviceConfigPresenter(this, this);
        }
        // Leaving an EzConfigPresenter gives AP, and every other case gives EZ. For example, the
        // first call gives EZ, and one change then gives AP.
        if (mPresenter instanceof EzConfigPresenter) {
            return new ApConfigPresenter(this, this);
        }
        return new EzConfigPresenter(this, this);
    }

    @Override
    protected String getPageName() {
        return TAG;
    }
}
