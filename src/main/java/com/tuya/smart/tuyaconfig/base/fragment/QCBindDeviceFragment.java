/*
 * Everything but the presenter comes from BindDeviceFragment; WifiBindPresenter gets the fragment
 * in both view slots, with ActivatorModelEnum.TY_QR.
 */
package com.tuya.smart.tuyaconfig.base.fragment;

import com.tuya.smart.sdk.enums.ActivatorModelEnum;

import unnamed.BaseBindDevicePresenter;
import unnamed.WifiBindPresenter;

/**
 * The bind page of the QC mode.
 */
public class QCBindDeviceFragment extends BindDeviceFragment {
    @Override
    protected BaseBindDevicePresenter createPresenter() {
        return new WifiBindPresenter(getActivity(), this, this, ActivatorModelEnum.TY_QR);
    }
}
