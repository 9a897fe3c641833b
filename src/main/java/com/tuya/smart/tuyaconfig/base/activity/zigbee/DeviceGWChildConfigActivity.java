/*
 * Screen for adding sub-devices: the base config activity runs the flow, and this class supplies a
 * GwChildConfigPresenter bound to one gateway.
 */
package com.tuya.smart.tuyaconfig.base.activity.zigbee;

import com.tuya.smart.tuyaconfig.base.activity.BaseDeviceConfigActivity;

import unnamed.BaseDeviceConfigPresenter;
import unnamed.GwChildConfigPresenter;

/**
 * Adds sub-devices through the gateway named by the "devid" extra.
 */
public class DeviceGWChildConfigActivity extends BaseDeviceConfigActivity {
    @Override
    protected BaseDeviceConfigPresenter createPresenter() {
        GwChildConfigPresenter presenter = new GwChildConfigPresenter(this, this);
        // getStringExtra gives null when the "devid" extra is missing, and the presenter then gets
        // null.
        presenter.setDevId(getIntent().getStringExtra("devid"));
        return presenter;
    }
}
