/*
 * Reuses BindDeviceFragment whole; only the presenter differs: GwBindPresenter, given the activity
 * and the fragment in both view slots, with no mode.
 */
package com.tuya.smart.tuyaconfig.base.fragment.zigbee;

import com.tuya.smart.tuyaconfig.base.fragment.BindDeviceFragment;

import unnamed.BaseBindDevicePresenter;
import unnamed.GwBindPresenter;

/**
 * The bind page of the gateway chosen on the LAN, with the token in the arguments.
 */
public class GatewayBindDeviceFragment extends BindDeviceFragment {
    @Override
    protected BaseBindDevicePresenter createPresenter() {
        return new GwBindPresenter(getActivity(), this, this);
    }
}
