/*
 * EZ-mode failure page: a retry asks the flow to go to page 5.
 */
package com.tuya.smart.tuyaconfig.base.fragment;

import com.syteno.stencil.event.EventSender;

/**
 * Failure page for EZ-mode binding.
 */
public class BindDeviceEZFailureFragment extends BindDeviceFailureFragment {
    @Override
    protected void tryConfigDev() {
        EventSender.sendDevConfigChangePage(5);
    }
}
