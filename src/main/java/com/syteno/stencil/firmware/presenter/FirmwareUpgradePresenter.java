/*
 * Adds nothing of its own: the constructor passes the context and device id straight to
 * FirmwareUpgradePresenter2.
 */
package com.syteno.stencil.firmware.presenter;

import android.content.Context;

import unnamed.FirmwareUpgradePresenter2;

/**
 * A Wi-Fi device's firmware upgrade, as its more-menu and panel check it: the OTA flow of
 * FirmwareUpgradePresenter2.
 */
public class FirmwareUpgradePresenter extends FirmwareUpgradePresenter2 {

    public FirmwareUpgradePresenter(Context context, String devId) {
        super(context, devId);
    }
}
