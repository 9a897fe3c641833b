/*
 * Holds one process-wide list of demo devices in a single eager instance. resetData replaces the
 * whole list, and getDev scans it in order for a matching id, so every later lookup sees the last
 * reset.
 */
package com.syteno.stencil.global.model;

import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The demo devices last loaded, which the panels look up instead of the user's devices.
 */
public class SyteNoTasteDevice {
    private static final SyteNoTasteDevice instance = new SyteNoTasteDevice();

    private final List<DeviceBean> devices = new ArrayList<>();

    public static SyteNoTasteDevice getInstance() {
        return instance;
    }

    /**
     * Copies the entries into its own list, so later changes to the caller's list don't reach
     * lookups.
     */
    public void resetData(List<DeviceBean> list) {
        devices.clear();
        devices.addAll(list);
    }

    /** The demo device of the id, or null. */
    public DeviceBean getDev(String devId) {
        for (DeviceBean device : devices) {
            // A null devId matches nothing, so the method returns null.
            if (device.getDevId().equals(devId)) {
                return device;
            }
        }
        return null;
    }
}
