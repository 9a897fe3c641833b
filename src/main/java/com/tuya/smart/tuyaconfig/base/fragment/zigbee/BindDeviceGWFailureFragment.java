/*
 * Overrides only the retry step of BindDeviceFailureFragment; the page change is requested by
 * sending 30003 through EventSender.
 */
package com.tuya.smart.tuyaconfig.base.fragment.zigbee;

import com.syteno.stencil.event.EventSender;
import com.tuya.smart.tuyaconfig.base.fragment.BindDeviceFailureFragment;

/**
 * Failure page of a gateway's pairing; retry goes back to the gateway choice.
 */
public class BindDeviceGWFailureFragment extends BindDeviceFailureFragment {
    @Override
    protected void tryConfigDev() {
        EventSender.sendDevConfigChangePage(30003);
    }
}
