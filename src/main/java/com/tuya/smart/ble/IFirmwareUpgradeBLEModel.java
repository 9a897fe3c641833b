/*
 * A firmware upgrade model: ask for upgrade info, download with the info received, and call
 * onDestroy to release it.
 */
package com.tuya.smart.ble;

import com.tuya.smart.ble.bean.BLEUpgradeInfoBean;

/**
 * Model of a BLE device's firmware upgrade: requestUpgradeInfo(devId, productId) asks the cloud for the upgrade
 * info, downloadFirmware(info) downloads and checks the image.
 */
public interface IFirmwareUpgradeBLEModel {

    void requestUpgradeInfo(String devId, String productId);

    void downloadFirmware(BLEUpgradeInfoBean info);

    void onDestroy();
}
