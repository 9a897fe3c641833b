/*
 * Overrides only the retry step of BindDeviceFailureFragment; the page change is requested by
 * sending 2001 through EventSender.
 */
package com.tuya.smart.tuyaconfig.base.fragment.zigbee;

import com.syteno.stencil.event.EventSender;
import com.tuya.smart.tuyaconfig.base.fragment.BindDeviceFailureFragment;

/**
 * Failure page of a sub-device's pairing; retry goes back to the gateway.
 */
public class BindDeviceGWChildFailureFragment extends BindDeviceFailureFragment {
    @Override
    protected void tryConfigDev() {
        EventSender.sendDevConfigChangePage(2001);
    }
}
