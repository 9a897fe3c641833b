/*
 * Reuses the shared bind failure page and changes only its retry, which here sends a config page
 * change with the value 5.
 */
package com.tuya.smart.bluemesh.fragment;

import com.tuya.smart.tuyaconfig.base.fragment.BindDeviceFailureFragment;
import com.syteno.stencil.event.EventSender;

/**
 * Failure page of a mesh gateway's binding; trying again goes back to the devices found.
 */
public class BindDeviceMeshFailureFragment extends BindDeviceFailureFragment {
    @Override
    protected void tryConfigDev() {
        EventSender.sendDevConfigChangePage(5);
    }
}
