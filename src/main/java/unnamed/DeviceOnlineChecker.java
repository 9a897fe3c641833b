/*
 * Reports whether a device is cloud-online, and treats a null device as offline.
 */
package unnamed;

import com.tuya.smart.sdk.bean.DeviceBean;

public class DeviceOnlineChecker {
    public static boolean isDeviceCloudOnline(DeviceBean devBean) {
        return devBean != null ? devBean.isCloudOnline() : false;
    }
}
