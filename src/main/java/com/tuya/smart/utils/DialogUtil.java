/*
 * Static builders over the support AlertDialog. Each show method creates, shows and returns the
 * dialog so the caller can dismiss it later, while createDialog returns it unshown. Button
 * listeners get the platform's button constant in which, so one listener can tell the buttons
 * apart. Every call needs a context that can host a dialog.
 */
package com.tuya.smart.utils;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.widget.EditText;

/**
 * The app's plain dialogs: a tip with one button, a confirmation, and a dialog built with up to
 * three buttons.
 */
public class DialogUtil {

    /**
     * Callbacks of showSingleChoiceDialog: onChoose gets the tapped index, onCancel a close
     * without a choice.
     */
    public interface SingleChoiceDialogInterface {
        void onCancel(DialogInterface dialogInterface);

        void onChoose(DialogInterface dialogInterface, int position);
    }

    /** A message with one button, which runs the listener. */
    public static AlertDialog showTipDialog(Context context, String msg, DialogInterface.OnClickListener listener) {
        // A null listener leaves OK as a plain close, since a dialog button closes its dialog
        // after running its listener.
        AlertDialog dialog = new AlertDialog.Builder(context)
                .setMessage(msg)
                .setPositiveButton(android.R.string.ok, listener)
                .create();
        dialog.show();
        return dialog;
    }

    /** A question with OK and Cancel; the listener hears which. */
    public static AlertDialog showConfirmDialog(Context context, String title, String msg,
                                                DialogInterface.OnClickListener listener) {
        // The one listener gets both buttons; which is DialogInterface.BUTTON_POSITIVE or
        // BUTTON_NEGATIVE.
        AlertDialog dialog = new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(msg)
                .setPositiveButton(android.R.string.ok, listener)
                .setNegativeButton(android.R.string.cancel, listener)
                .create();
        dialog.show();
        return dialog;
    }

    /** A dialog not yet shown; an empty button text leaves that button out. */
    public static AlertDialog createDialog(Context context, String title, String msg, String positive,
                                           String negative, String neutral,
                                           DialogInterface.OnClickListener listener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context).setTitle(title).setMessage(msg);
        // Null or empty text skips a button; e.g. positive "Retry", negative "" and neutral null
        // give a single button.
        if (!TextUtils.isEmpty(positive)) {
            builder.setPositiveButton(positive, listener);
        }
        if (!TextUtils.isEmpty(negative)) {
            builder.setNegativeButton(negative, listener);
        }
        if (!TextUtils.isEmpty(neutral)) {
            builder.setNeutralButton(neutral, listener);
        }
        // Not shown: the caller must call show().
        return builder.create();
    }

    /** A message with a title and an OK button that only closes it. */
    public static AlertDialog showMessageDialog(Context context, String title, String msg) {
        AlertDialog dialog = new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(msg)
                .setPositiveButton(android.R.string.ok, null)
                .create();
        dialog.show();
        return dialog;
    }

    /** A question whose confirm button reads confirm, and Cancel; the listener hears which. */
    public static AlertDialog showCustomConfirmDialog(Context context, String title, String msg, String confirm,
                                                      DialogInterface.OnClickListener listener) {
        // No neutral button, since null text skips it; the Cancel text is the platform's string.
        AlertDialog dialog = createDialog(context, title, msg, confirm, context.getString(android.R.string.cancel), null,
                listener);
        dialog.show();
        return dialog;
    }

    /** The items with one checked; a tap chooses an item and closes the dialog. */
    public static AlertDialog showSingleChoiceDialog(Context context, String title, String[] items, int checked,
                                                     final SingleChoiceDialogInterface listener) {
        AlertDialog dialog = new AlertDialog.Builder(context)
                .setTitle(title)
                .setSingleChoiceItems(items, checked, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Dismissed first, so onChoose may open another dialog; which is the item
                        // index from 0. dismiss() does not fire the cancel listener, so a choice
                        // never reaches onCancel.
                        dialog.dismiss();
                        listener.onChoose(dialog, which);
                    }
                })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        // Runs only for a back press or an outside touch.
                        listener.onCancel(dialog);
                    }
                })
                .create();
        dialog.show();
        return dialog;
    }

    /** The answer to an input dialog: the text confirmed, or the dialog dismissed. */
    public interface SimpleInputDialogInterface {
        void onPositive(DialogInterface dialog, String text);

        void onNegative(DialogInterface dialog);
    }

    /** A text field with a title, filled with the text given, with OK and Cancel. */
    public static AlertDialog showInputDialog(Context context, String title, String text, boolean cancelable,
                                              final SimpleInputDialogInterface listener) {
        // The field is read only when OK is tapped, so the text sent is whatever was typed last,
        // untrimmed.
        final EditText input = new EditText(context);
        input.setText(text);
        // With cancelable false, back and outside touches are ignored and only the buttons close
        // it; a back press when cancelable calls neither callback, as onNegative runs only for the
        // Cancel button.
        AlertDialog dialog = new AlertDialog.Builder(context)
                .setTitle(title)
                .setView(input)
                .setCancelable(cancelable)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.onPositive(dialog, input.getText().toString());
                    }
                })
                .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.onNegative(dialog);
                    }
                })
                .create();
        dialog.show();
        return dialog;
    }
}
