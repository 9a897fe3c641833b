/*
 * Reuses the shared bind page and changes only its presenter. createPresenter returns a
 * MeshBindPresenter2 built on the host activity, with this fragment passed twice as its callbacks.
 */
package com.tuya.smart.bluemesh.fragment;

import com.tuya.smart.tuyaconfig.base.fragment.BindDeviceFragment;

import unnamed.BaseBindDevicePresenter;
import unnamed.MeshBindPresenter2;

/**
 * The bind page of a mesh gateway: joined to the mesh over BLE, then put on the Wi-Fi chosen.
 */
public class MeshBindDeviceFragment extends BindDeviceFragment {
    @Override
    protected BaseBindDevicePresenter createPresenter() {
        return new MeshBindPresenter2(getActivity(), this, this);
    }
}
