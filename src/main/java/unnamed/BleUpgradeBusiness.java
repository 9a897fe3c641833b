/*
 * Posts one session-bound request to the cloud API tuya.m.device.ble.upgrade.info, and the
 * listener receives the reply asynchronously, parsed as BLEUpgradeInfoBean.
 */
package unnamed;

import com.tuya.smart.android.network.ApiParams;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.ble.bean.BLEUpgradeInfoBean;

/**
 * Cloud calls of a single-point BLE device's firmware upgrade.
 */
public class BleUpgradeBusiness extends Business {

    /** The firmware due for the device: whether to upgrade, and the image's address, size, MD5. */
    public void requestUpgradeInfo(String devId, String gwId, String productId,
                                   ResultListener<BLEUpgradeInfoBean> listener) {
        ApiParams params = new ApiParams("tuya.m.device.ble.upgrade.info", "1.0");
        // The call needs a logged-in session.
        params.setSessionRequire(true);
        params.putPostData("devId", devId);
        params.putPostData("gwId", gwId);
        params.putPostData("productId", productId);
        asyncRequest(params, BLEUpgradeInfoBean.class, listener);
    }
}
