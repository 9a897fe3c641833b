/*
 * Lets the user bind a device by its code. The field is filled from the "extra_device_scan_code"
 * extra, from the presenter through updateUUid, or by typing, and confirm is enabled only while
 * the field is non-empty. Confirm shows a loading dialog and passes the trimmed code and the
 * phone's time zone id to DeviceScanPresenter. The presenter ends the dialog through hideLoading,
 * and on success gotoSucc returns the device id. Activity results go straight to the presenter.
 */
package com.tuya.smart.tuyaconfig.base.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import com.syteno.stencil.base.activity.BaseActivity;
import com.tuya.smart.tuyaconfig.R;
import com.tuya.smart.tuyaconfig.base.view.IDeviceScanView;

import java.util.TimeZone;

import unnamed.DeviceScanPresenter;
import unnamed.LoadingDialogUtil;

/**
 * Binds a device by the code printed on it (read by the scanner, "extra_device_scan_code", or
 * typed), through the gateway
 * of "extra_device_scan_bind_gwid" when one is given.
 */
public class DeviceScanBindActivity extends BaseActivity implements IDeviceScanView {
    private DeviceScanPresenter mPresenter;
    private EditText mUuid;
    private View mConfirm;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.config_activity_scan_bind);
        initToolbar();
        setTitle(getString(R.string.ty_config_scan_bind));
        setDisplayHomeAsUpEnabled();
        mUuid = (EditText) findViewById(R.id.et_uuid);
        mConfirm = findViewById(R.id.btn_confirm);
        mConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LoadingDialogUtil.showLoading(DeviceScanBindActivity.this, R.string.loading);
                // The code is trimmed, so "  abc " is sent as "abc"; the time zone is an id such
                // as "Europe/Berlin".
                mPresenter.startScan(mUuid.getText().toString().trim(), TimeZone.getDefault().getID());
            }
        });
        mPresenter = new DeviceScanPresenter(this, this);
        mUuid.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                updateConfirm();
            }
        });
        // setText fires the watcher, so confirm follows the prefilled code; a missing extra leaves
        // the field empty.
        mUuid.setText(getIntent().getStringExtra("extra_device_scan_code"));
        // Called again so that the button state is right even when setText changed nothing.
        updateConfirm();
    }

    @Override
    public void hideLoading() {
        LoadingDialogUtil.dismissLoading();
    }

    @Override
    public void gotoSucc(String devId) {
        Intent data = new Intent();
        data.putExtra("extra_device_id", devId);
        // Result code 1012 carries the new device id under "extra_device_id".
        setResult(1012, data);
        finish();
    }

    @Override
    public void updateUUid(String uuid) {
        mUuid.setText(uuid);
    }

    @Override
    public void updateConfirm() {
        // Called from the watcher after every edit, so the button always follows the field.
        mConfirm.setEnabled(!TextUtils.isEmpty(mUuid.getText()));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        mPresenter.handleActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mPresenter.onDestroy();
    }
}
