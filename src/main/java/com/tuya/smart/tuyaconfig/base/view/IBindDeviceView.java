/*
 * Each show call marks one step and takes no data; only showToast carries text.
 */
package com.tuya.smart.tuyaconfig.base.view;

/**
 * A bind page: the steps of the pairing as they pass.
 */
public interface IBindDeviceView {
    void showToast(String tip);

    void showBindStart();

    void showDeviceFindTip();

    void showBindDeviceSuccessTip();

    void showDeviceInitTip();
}
