/*
 * Reuses BindDeviceFragment whole; only the presenter differs: GwChildBindPresenter, given the
 * activity and the fragment in both view slots, with no mode.
 */
package com.tuya.smart.tuyaconfig.base.fragment.zigbee;

import com.tuya.smart.tuyaconfig.base.fragment.BindDeviceFragment;

import unnamed.BaseBindDevicePresenter;
import unnamed.GwChildBindPresenter;

/**
 * The bind page of the sub-devices joining through the gateway in the arguments.
 */
public class GWChildBindDeviceFragment extends BindDeviceFragment {
    @Override
    protected BaseBindDevicePresenter createPresenter() {
        return new GwChildBindPresenter(getActivity(), this, this);
    }
}
