/*
 * Callback for requests to run a config flow in another mode.
 */
package com.tuya.smart.tuyaconfig.base.event;

import unnamed.ConfigTypeChangeEvent;

/**
 * Receives the request to run a config flow in another mode.
 */
public interface WifiChoosePageEvent {
    void onEvent(ConfigTypeChangeEvent event);
}
