/*
 * Callback that takes one ConfigProcessEventModel per progress report of a device's config.
 */
package com.tuya.smart.bleconfig.event;

import com.tuya.smart.bleconfig.event.type.ConfigProcessEventModel;

/**
 * Hears the progress of a BLE device's config.
 */
public interface ConfigProcessEvent {
    void onEvent(ConfigProcessEventModel event);
}
