/*
 * Static checks on the SDK's UpgradeInfoBean. A null bean throws, because getUpgradeType is called
 * on it directly.
 */
package com.syteno.stencil.firmware.utils;

import com.tuya.smart.android.device.bean.UpgradeInfoBean;

/**
 * Rules on firmware offered to a device.
 */
public class FirmwareUtils {
    /** Upgrade type 2: the device must take it. */
    public static boolean isHardwareForced(UpgradeInfoBean bean) {
        return bean.getUpgradeType() == 2;
    }
}
