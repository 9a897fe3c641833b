/*
 * Implemented by SharedActivity, which turns showDevices into one checkbox per device and the two
 * user lists into rows; showToast reports messages.
 */
package com.tuya.smart.personal.base.view.share;

import com.tuya.smart.home.sdk.bean.SharedUserInfoBean;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.List;

/**
 * The sharing page: the family's devices one can share, the people the user shares devices
 * with, and those sharing with the user.
 */
public interface ISharedView {

    void showDevices(List<DeviceBean> devices);

    void showSharedList(List<SharedUserInfoBean> shared);

    void showReceivedList(List<SharedUserInfoBean> received);

    void showToast(String message);
}
