/*
 * Drives a device firmware upgrade screen. The OTA model and the timeout checker post results to
 * this presenter's handler, and handleMessage turns each message code into loading-spinner,
 * dialog, progress or toast updates. A check, either automatic or user-started behind a loading
 * spinner, ends in a no-update summary or an upgrade prompt. The prompt's positive button starts
 * the upgrade. Progress messages then restart the timeout watch and feed the progress view until
 * success or failure cancels it.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Message;
import android.support.v7.app.AlertDialog;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.device.bean.UpgradeInfoBean;
import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.utils.DialogUtil;
import com.syteno.stencil.R;
import com.syteno.stencil.firmware.model.UpgradeTimeOutCheckModel;
import com.syteno.stencil.firmware.presenter.FirmwareUpgradeProgressView;
import com.syteno.stencil.firmware.presenter.IFirmwareUpgrade;
import com.syteno.stencil.firmware.utils.FirmwareUtils;

import java.util.List;

public class FirmwareUpgradePresenter2 extends BasePresenter implements IFirmwareUpgrade {
    private OtaModel upgradeModel;
    private Context context;
    /**
     * Holds only the upgrade prompt built by showConfirmDialog. Its dismiss listener resets this
     * field to null, so null means no prompt is open. The no-update dialog is never stored here.
     */
    private AlertDialog dialog;
    /**
     * Receives the same handler as the OTA model, so its reports also arrive through
     * handleMessage.
     */
    private UpgradeTimeOutCheckModel timeOutModel;
    /**
     * Owned by this instance. The constructor creates it, and onDestroy clears it.
     */
    private FirmwareUpgradeProgressView progressView;

    public FirmwareUpgradePresenter2(Context context, String devId) {
        this.context = context;
        timeOutModel = new UpgradeTimeOutCheckModel(context, mHandler);
        progressView = new FirmwareUpgradeProgressView(context);
        upgradeModel = new OtaModel(context, mHandler, devId);
    }

    @Override
    public void autoCheck() {
        upgradeModel.checkUpgrade();
    }

    @Override
    public void upgradeCheck() {
        // The spinner stays up until a reply with code 1, 2, 4, 5, 8 or 16 dismisses it. Codes 3,
        // 6 and 9 leave it showing.
        LoadingDialogUtil.showLoading(context, context.getString(R.string.upgrade_get_infoing));
        upgradeModel.queryOtaInfo();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        if (progressView != null) {
            progressView = null;
        }
        if (upgradeModel != null) {
            upgradeModel.onDestroy();
        }
        // Only the reference is dropped here; an open prompt is not dismissed by this step.
        if (dialog != null) {
            dialog = null;
        }
        timeOutModel.onDestroy();
    }

    /**
     * Stops the timeout watch that progress messages started, then closes the prompt if it is
     * still showing, before switching the progress view to its success state.
     */
    private void onUpgradeSuccess() {
        timeOutModel.cancel();
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        progressView.showSuccessView();
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Codes are 1 for success, 2 and 16 for failure, 3 for progress, 4 for no update, 5 and 8
        // for upgrade available, 6 for tip text and 9 for an error toast. Every code, known or
        // not, also reaches the base handler afterwards.
        switch (msg.what) {
            case 1:
                LoadingDialogUtil.dismissLoading();
                onUpgradeSuccess();
                break;
            case 2:
                LoadingDialogUtil.dismissLoading();
                onUpgradeFailure();
                break;
            case 3:
                Result result = (Result) msg.obj;
                // msg.obj must be a Result wrapping an Integer. For example, a Result holding 40
                // ends in showProgress(40).
                int mprogress = (Integer) result.getObj();
                L.d("OTA", "presenter---mprogress" + mprogress);
                showProgress(mprogress);
                break;
            case 4:
                LoadingDialogUtil.dismissLoading();
                Result result1 = (Result) msg.obj;
                // Here the bean list travels inside the message, while codes 5 and 8 read it back
                // from the OTA model instead.
                List<UpgradeInfoBean> noUpgradeList = (List<UpgradeInfoBean>) result1.getObj();
                showNoUpdateDialog(noUpgradeList);
                break;
            case 5:
                LoadingDialogUtil.dismissLoading();
                final List<UpgradeInfoBean> upgradeList = upgradeModel.getUpgradeList();
                showUpgradeDialog(upgradeList);
                break;
            case 6:
                String info = context.getString(com.tuya.smart.panel.R.string.bluetooth_firmware_upgrade);
                progressView.showTip(info);
                break;
            case 8:
                LoadingDialogUtil.dismissLoading();
                final List<UpgradeInfoBean> auto_upgradeList = upgradeModel.getUpgradeList();
                showUpgradeDialog(auto_upgradeList);
                break;
            case 9:
                Result error = (Result) msg.obj;
                String message = error.getError();
                ToastUtil.showErrorToast(context, message);
                break;
            case 16:
                LoadingDialogUtil.dismissLoading();
                onUpgradeFailure();
                break;
        }
        return super.handleMessage(msg);
    }

    private void showProgress(int mprogress) {
        // Each progress update restarts the timeout watch and refreshes its progress time, then
        // re-shows the dialog and tip before setting the new percentage.
        timeOutModel.start();
        timeOutModel.setProgressTime();
        progressView.showDialog();
        String info = context.getString(com.tuya.smart.panel.R.string.bluetooth_firmware_upgrade);
        progressView.showTip(info);
        L.d("OTA", "presenter---mprogress" + mprogress);
        progressView.showProgress(mprogress);
    }

    private void onUpgradeFailure() {
        progressView.showFailureView();
        timeOutModel.cancel();
    }

    protected void showNoUpdateDialog(List<UpgradeInfoBean> upgradeInfoBeans) {
        // Builds one "typeDesc:currentVersion" line per bean. An empty list gives a dialog with an
        // empty body. The dialog has only a confirm button and no listener.
        StringBuilder updateInfo = new StringBuilder();
        for (UpgradeInfoBean bean : upgradeInfoBeans) {
            updateInfo.append(bean.getTypeDesc())
                    .append(":")
                    .append(bean.getCurrentVersion()).append("\n");
        }
        AlertDialog dlg = DialogUtil.createDialog(context,
                context.getString(R.string.firmware_no_update_title),
                updateInfo.toString(),
                context.getString(R.string.ty_confirm), null, null, null);
        dlg.show();
    }

    private void showUpgradeDialog(final List<UpgradeInfoBean> upgradeInfoBeans) {
        StringBuilder upgradeInfo = new StringBuilder();
        for (UpgradeInfoBean bean : upgradeInfoBeans) {
            // Each line is "typeDesc:desc", one per pending upgrade.
            upgradeInfo.append(bean.getTypeDesc()).append(":").append(bean.getDesc()).append("\n");
        }
        L.d("OTA", "waitForUpgrade size :" + upgradeInfoBeans.size());

        showConfirmDialog(upgradeInfo.toString(), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case DialogInterface.BUTTON_POSITIVE:
                        upgradeModel.startUpgrade();
                        dialog.dismiss();
                        break;
                    case DialogInterface.BUTTON_NEGATIVE:
                        // If any bean is hardware-forced, declining closes the whole screen, which
                        // requires context to be an Activity. Otherwise only the prompt is closed.
                        if (hasForcedUpdate(upgradeInfoBeans)) {
                            ((Activity) context).finish();
                        } else {
                            if (FirmwareUpgradePresenter2.this.dialog != null) {
                                FirmwareUpgradePresenter2.this.dialog.dismiss();
                            }
                        }
                        break;
                }

            }
        });
    }

    protected void showConfirmDialog(String versionInfo, DialogInterface.OnClickListener listener) {
        dialog = DialogUtil.createDialog(context,
                context.getString(R.string.firmware_has_upgrade_title), versionInfo,
                context.getString(R.string.firmware_upgrade_now),
                context.getString(R.string.cancel), null, listener);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                FirmwareUpgradePresenter2.this.dialog = null;
            }
        });
        dialog.show();
        // Cancelability is switched off after show, so the back key cannot close the prompt; its
        // buttons can.
        dialog.setCancelable(false);
    }

    private boolean hasForcedUpdate(List<UpgradeInfoBean> upgradeInfoBeans) {
        // Returns true at the first bean FirmwareUtils reports as forced. An empty list yields
        // false.
        boolean forceUpdate = false;
        for (UpgradeInfoBean bean : upgradeInfoBeans) {
            if (FirmwareUtils.isHardwareForced(bean)) {
                forceUpdate = true;
                break;
            }
        }
        return forceUpdate;
    }
}
