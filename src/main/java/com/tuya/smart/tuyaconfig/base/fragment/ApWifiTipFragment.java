/*
 * Tip page for AP mode. Next moves on only when ApHelper reports that the phone is on the hotspot,
 * and otherwise a toast keeps the user here.
 */
package com.tuya.smart.tuyaconfig.base.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.syteno.stencil.base.fragment.BaseFragment;
import com.syteno.stencil.event.EventSender;
import com.tuya.smart.tuyaconfig.R;

import unnamed.ApHelper;

/**
 * Asks the user to put the phone on the device's hotspot; then the AP bind page (page 10).
 */
public class ApWifiTipFragment extends BaseFragment {

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.config_fragment_ap_wifi_tip, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view.findViewById(R.id.btn_next).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ApHelper.isApConnected(getActivity())) {
                    // The page's own arguments go along, so the bind page gets the same category
                    // data.
                    EventSender.sendDevConfigChangePage(10, getArguments());
                } else {
                    // The user stays on this page and can press Next again.
                    showToast(R.string.ty_config_ap_not_connected);
                }
            }
        });
    }
}
