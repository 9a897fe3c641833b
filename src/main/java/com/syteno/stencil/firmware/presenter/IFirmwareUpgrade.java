/*
 * Implemented by FirmwareUpgradeBasePresenter, whose onDestroy also dismisses the progress dialog;
 * subclasses supply both checks.
 */
package com.syteno.stencil.firmware.presenter;

/**
 * A device's firmware upgrade as the device's more-menu drives it.
 */
public interface IFirmwareUpgrade {

    /** Checks quietly, speaking up only when an upgrade is due. */
    void autoCheck();

    /** Checks on the user's asking, telling the outcome either way. */
    void upgradeCheck();

    void onDestroy();
}
