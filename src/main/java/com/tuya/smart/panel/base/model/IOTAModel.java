/*
 * Callers ask for a check, read the upgrade entries through getUpgradeList, start the upgrade, and
 * call onDestroy on leaving.
 */
package com.tuya.smart.panel.base.model;

import com.tuya.smart.android.device.bean.UpgradeInfoBean;

import java.util.List;

/**
 * A Wi-Fi device's firmware: checked when asked (queryOtaInfo) or quietly (checkUpgrade), and
 * upgraded.
 */
public interface IOTAModel {
    void queryOtaInfo();

    void checkUpgrade();

    List<UpgradeInfoBean> getUpgradeList();

    void startUpgrade();

    void onDestroy();
}
