/*
 * upgradeWithImage takes the same BLEUpgradeInfoBean that downloadFirmware takes, plus a local
 * file path, so the image is downloaded before it is sent to the node. onDestroy ends the model's
 * use.
 */
package com.tuya.smart.bluemesh.model;

import com.tuya.smart.bluemesh.bean.BLEUpgradeInfoBean;
import com.tuya.smart.sdk.api.IOtaListener;

/**
 * Firmware model of a mesh node: upgradeCheck reports 1001/1002, downloadFirmware(info) downloads
 * the image (1003/1004), upgradeWithImage(info, path) sends it to the node, confirmCloudUpgrade()
 * asks the cloud to upgrade a node reached through a gateway; setOtaListener(listener) takes the
 * upgrade's progress.
 */
public interface IFirmwareUpgradeMeshModel {
    void setOtaListener(IOtaListener listener);

    void upgradeCheck();

    void downloadFirmware(BLEUpgradeInfoBean upgradeInfo);

    void upgradeWithImage(BLEUpgradeInfoBean upgradeInfo, String path);

    void confirmCloudUpgrade();

    void onDestroy();
}
