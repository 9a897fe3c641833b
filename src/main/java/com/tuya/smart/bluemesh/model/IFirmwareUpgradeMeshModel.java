package com.tuya.smart.bluemesh.model;

import com.tuya.smart.bluemesh.bean.BLEUpgradeInfoBean;
import com.tuya.smart.sdk.api.IOtaListener;

/**
 * Firmware model of a mesh node: upgradeCheck reports 1001/1002, a(info) downloads the image
 * (1003/1004), a(info, path) sends it to the node, a() asks the cloud to upgrade a node reached
 * through a gateway; a(listener) takes the upgrade's progress.
 */
public interface IFirmwareUpgradeMeshModel {
    void a(IOtaListener listener);

    void upgradeCheck();

    void a(BLEUpgradeInfoBean upgradeInfo);

    void a(BLEUpgradeInfoBean upgradeInfo, String path);

    void a();

    void onDestroy();
}
