/*
 * Failure screen variant. On attach it removes the current Wi-Fi network if ApHelper reports an AP
 * connection, and its retry sends a config page change with 6.
 */
package com.tuya.smart.tuyaconfig.base.fragment;

import android.content.Context;
import android.view.View;

import com.tuya.smart.android.device.utils.WiFiUtil;
import com.syteno.stencil.event.EventSender;

import unnamed.ApHelper;

public class BindDeviceAPFailureFragment extends BindDeviceFailureFragment
        implements View.OnClickListener {

    private static final String TAG = "BindDeviceAPFailureFragment";

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The SSID read here is the one that gets removed.
        String ssid = WiFiUtil.getCurrentSSID(context);
        if (ApHelper.isApConnected(context)) {
            WiFiUtil.removeNetwork(context, ssid);
        }
    }

    @Override
    protected void tryConfigDev() {
        EventSender.sendDevConfigChangePage(6);
    }
}
