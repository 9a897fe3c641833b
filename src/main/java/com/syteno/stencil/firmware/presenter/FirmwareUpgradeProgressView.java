/*
 * Wraps one AlertDialog built from an inflated layout with a progress bar and a tip line.
 * showDialog puts it into the running state, showProgress moves the bar, and the two outcome
 * methods hide the bar, set the final text and let the user dismiss the dialog.
 */
package com.syteno.stencil.firmware.presenter;

import android.content.Context;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.syteno.stencil.R;

/**
 * The dialog that shows a firmware upgrade's progress and its outcome.
 */
public class FirmwareUpgradeProgressView {

    private final AlertDialog dialog;
    private final ProgressBar progressBar;
    private final TextView tvTip;

    public FirmwareUpgradeProgressView(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.firmware_upgrade_progress, null);
        progressBar = (ProgressBar) view.findViewById(R.id.pb_firmware_upgrade);
        tvTip = (TextView) view.findViewById(R.id.tv_firmware_upgrade_tip);
        // Built not cancellable, so back cannot close the dialog while the upgrade runs;
        // showOutcome switches that on.
        dialog = new AlertDialog.Builder(context).setView(view).setCancelable(false).create();
    }

    public void showDialog() {
        // Resets the text and the bar's visibility, because an earlier outcome may have hidden the
        // bar on this same dialog.
        tvTip.setText(R.string.firmware_upgrading);
        progressBar.setVisibility(View.VISIBLE);
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    public void hideDialog() {
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    public void showTip(String tip) {
        tvTip.setText(tip);
    }

    public void showProgress(int progress) {
        progressBar.setProgress(progress);
    }

    /** The bar moves to the percent; the time is how long the step is expected to take. */
    public void showProgress(int progress, long time) {
        showProgress(progress);
    }

    public void showSuccessView() {
        showOutcome(R.string.firmware_upgrade_success);
    }

    public void showFailureView() {
        showOutcome(R.string.firmware_upgrade_failure);
    }

    private void showOutcome(int tip) {
        progressBar.setVisibility(View.GONE);
        tvTip.setText(tip);
        // Lets the user close the finished dialog with back.
        dialog.setCancelable(true);
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }
}
