/*
 * Abstract base holding the context, device id and a single progress dialog for subclasses. It
 * supplies the confirm and tip dialogs, while the two IFirmwareUpgrade checks are left to
 * subclasses.
 */
package com.syteno.stencil.firmware.presenter;

import android.content.Context;
import android.content.DialogInterface;

import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.utils.DialogUtil;
import com.syteno.stencil.R;

/**
 * Base of one device's firmware upgrade: the device, the progress view and the dialogs asking to
 * upgrade or telling the version is current.
 */
public abstract class FirmwareUpgradeBasePresenter extends BasePresenter implements IFirmwareUpgrade {

    protected Context mContext;
    protected String mDevId;
    protected FirmwareUpgradeProgressView mView;

    public FirmwareUpgradeBasePresenter(Context context, String devId) {
        mContext = context;
        mDevId = devId;
        // One dialog per presenter, built up front so that every later step reuses the same one.
        mView = new FirmwareUpgradeProgressView(context);
    }

    /** Asks to upgrade, telling what the new firmware brings; the listener hears the answer. */
    protected void showUpgradeConfimDiaolg(String desc, DialogInterface.OnClickListener listener) {
        DialogUtil.showConfirmDialog(mContext, mContext.getString(R.string.firmware_has_update), desc, listener);
    }

    protected void showCurrentVersionDialog(String msg) {
        DialogUtil.showTipDialog(mContext, msg, null);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dismisses the progress dialog, if it is showing, so it does not stay on screen after the
        // presenter is gone.
        mView.hideDialog();
    }
}
