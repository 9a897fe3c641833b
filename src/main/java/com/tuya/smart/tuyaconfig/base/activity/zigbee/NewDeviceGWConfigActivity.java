/*
 * Screen for adding a new Zigbee gateway: the base config activity runs the flow, and this class
 * only supplies a GatewayConfigPresenter.
 */
package com.tuya.smart.tuyaconfig.base.activity.zigbee;

import com.tuya.smart.tuyaconfig.base.activity.BaseDeviceConfigActivity;

import unnamed.BaseDeviceConfigPresenter;
import unnamed.GatewayConfigPresenter;

/**
 * Adds a new Zigbee gateway of a chosen category.
 */
public class NewDeviceGWConfigActivity extends BaseDeviceConfigActivity {
    @Override
    protected BaseDeviceConfigPresenter createPresenter() {
        return new GatewayConfigPresenter(this, this);
    }
}
