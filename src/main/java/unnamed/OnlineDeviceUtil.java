/*
 * Reports whether at least one non-null device in the list is online, stopping at the first one it
 * finds. Null entries are skipped, and an empty list gives false.
 */
package unnamed;

import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.List;

/**
 * 判断设备列表中是否有在线设备。
 *
 */
public final class OnlineDeviceUtil {
    public static boolean isAnyDeviceOnline(List<DeviceBean> deviceList) {
        boolean result = false;
        for (DeviceBean deviceBean : deviceList) {
            if (deviceBean == null) {
                continue;
            }
            if (deviceBean.getIsOnline()) {
                // 找到一台在线设备
                result = true;
                break;
            }
        }

        return result;
    }
}
