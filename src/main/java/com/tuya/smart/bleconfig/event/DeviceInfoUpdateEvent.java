/*
 * Callback with a single method that takes a ScanDeviceEvent.
 */
package com.tuya.smart.bleconfig.event;

import unnamed.ScanDeviceEvent;

/**
 * Hears a scanned device's updated info.
 */
public interface DeviceInfoUpdateEvent {
    void onEvent(ScanDeviceEvent event);
}
