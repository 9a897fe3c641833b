/*
 * Reuses BindDeviceFragment whole; only the presenter differs: GwNewBindPresenter, given the
 * activity and the fragment in both view slots.
 */
package com.tuya.smart.tuyaconfig.base.fragment.zigbee;

import com.tuya.smart.tuyaconfig.base.fragment.BindDeviceFragment;

import unnamed.BaseBindDevicePresenter;
import unnamed.GwNewBindPresenter;

/**
 * The bind page of a new gateway, with its own token.
 */
public class GatewayNewBindDeviceFragment extends BindDeviceFragment {
    @Override
    protected BaseBindDevicePresenter createPresenter() {
        return new GwNewBindPresenter(getActivity(), this, this);
    }
}
