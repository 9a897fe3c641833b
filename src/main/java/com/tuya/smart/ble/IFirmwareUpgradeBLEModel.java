package com.tuya.smart.ble;

import com.tuya.smart.ble.bean.BLEUpgradeInfoBean;

/**
 * Model of a BLE device's firmware upgrade: a(devId, productId) asks the cloud for the upgrade
 * info, a(info) downloads and checks the image.
 */
public interface IFirmwareUpgradeBLEModel {

    void a(String devId, String productId);

    void a(BLEUpgradeInfoBean info);

    void onDestroy();
}
