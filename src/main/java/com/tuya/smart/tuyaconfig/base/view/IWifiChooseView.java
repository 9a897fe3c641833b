/*
 * Only a text tip, which WifiChooseFragment shows through ToastUtil.
 */
package com.tuya.smart.tuyaconfig.base.view;

/**
 * The network page of a config flow.
 */
public interface IWifiChooseView {
    void showToast(String tip);
}
