/*
 * Builds the family-screen dialogs: a text-input dialog with cancel and confirm buttons, a bottom
 * popup with up to three actions plus cancel, and a one-button confirm dialog. The two
 * input-dialog overloads share the static mInputDialog and mEtName, so only the most recently
 * shown input dialog is tracked. Its button handlers and dismiss listener clear both fields, and
 * focus reads mEtName after the dialog is shown to raise the soft keyboard. The shorter
 * showBottomPopupWindow and showConfirmDialog overloads fill in defaults and delegate to the full
 * versions.
 */
package com.syteno.stencil.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.syteno.stencil.R;

import unnamed.DensityUtil;

public class FamilyDialogUtils {
    public interface ConfirmClickListener{
        void onConfirmClick();
    }

    /**
     * Callback for the input dialog; onConfirm receives the current text, and its return value
     * decides whether the dialog closes, so returning false keeps it open, for instance to reject
     * an empty name.
     */
    public interface DialogListener {

        void onCancel();

        boolean onConfirm(String result);

    }

    /**
     * Input dialog with a string title; a non-empty editName fills the field in place of the hint,
     * and an empty or null cancel or confirm label falls back to the cancel and save string
     * resources.
     */
    public static void simpleInputDialog(final Activity context, @NonNull String title, @NonNull String hint,
                                         String editName, String cancel, String confirm, final DialogListener dialogListener) {
        // This replaces any earlier dialog in the shared fields, so a previous dialog that is
        // still open is no longer tracked by focus or by these handlers.
        mInputDialog = new AlertDialog.Builder(context).create();
        View contentView = View.inflate(context, R.layout.dialog_input, null);
        TextView tvTitle = (TextView) contentView.findViewById(R.id.tv_title);
        mEtName = (EditText) contentView.findViewById(R.id.et_name);
        TextView tvCancel = (TextView) contentView.findViewById(R.id.tv_cancel);
        TextView tvConfirm = (TextView) contentView.findViewById(R.id.tv_confirm);
        tvTitle.setText(title);
        if (TextUtils.isEmpty(editName)) {
            mEtName.setHint(hint);
        } else {
            mEtName.setText(editName);
        }
        if (TextUtils.isEmpty(cancel)) {
            tvCancel.setText(R.string.cancel);
        } else {
            tvCancel.setText(cancel);
        }
        if (TextUtils.isEmpty(confirm)) {
            tvConfirm.setText(R.string.save);
        } else {
            tvConfirm.setText(confirm);
        }
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The fields are cleared before onCancel runs, so the callback can open a new
                // input dialog without this handler wiping it afterwards.
                mInputDialog.dismiss();
                mInputDialog = null;
                mEtName = null;
                dialogListener.onCancel();
            }
        });
        tvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The text is read before anything is cleared; only a true result closes the
                // dialog and releases the shared references.
                boolean isDismiss = dialogListener.onConfirm(mEtName.getText().toString());
                if (isDismiss) {
                    mInputDialog.dismiss();
                    mInputDialog = null;
                    mEtName = null;
                }
            }
        });
        mInputDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                // The identity check stops a late dismiss of an older dialog from clearing the
                // fields of a newer dialog that replaced it.
                if (mInputDialog == dialogInterface) {
                    mInputDialog = null;
                    mEtName = null;
                }
            }
        });
        mInputDialog.setView(contentView);
        mInputDialog.show();
        // Focus is requested from a task posted to the main looper, so it runs only after show()
        // has returned; the application context is captured in place of the activity.
        Handler handler = new Handler(context.getMainLooper());
        final Context applicationContext = context.getApplicationContext();
        handler.post(new Runnable() {
            @Override
            public void run() {
                focus(applicationContext);
            }
        });
    }

    /**
     * Resource-id version of the input dialog; a cancel or confirm id of 0 selects the default
     * cancel or save string, and focus is delayed by 100 ms instead of posted at once.
     */
    public static void simpleInputDialog(final Activity context, int title, @NonNull String hint,
                                         String editName, int cancel, int confirm, final DialogListener dialogListener) {
        mInputDialog = new AlertDialog.Builder(context).create();
        View contentView = View.inflate(context, R.layout.dialog_input, null);
        TextView tvTitle = (TextView) contentView.findViewById(R.id.tv_title);
        mEtName = (EditText) contentView.findViewById(R.id.et_name);
        TextView tvCancel = (TextView) contentView.findViewById(R.id.tv_cancel);
        TextView tvConfirm = (TextView) contentView.findViewById(R.id.tv_confirm);
        tvTitle.setText(title);
        if (TextUtils.isEmpty(editName)) {
            mEtName.setHint(hint);
        } else {
            mEtName.setText(editName);
        }
        tvCancel.setText(cancel == 0 ? R.string.cancel : cancel);
        tvConfirm.setText(confirm == 0 ? R.string.save : confirm);
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mInputDialog.dismiss();
                mInputDialog = null;
                mEtName = null;
                dialogListener.onCancel();
            }
        });
        tvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                boolean isDismiss = dialogListener.onConfirm(mEtName.getText().toString());
                if (isDismiss) {
                    mInputDialog.dismiss();
                    mInputDialog = null;
                    mEtName = null;
                }
            }
        });
        mInputDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                if (mInputDialog == dialogInterface) {
                    mInputDialog = null;
                    mEtName = null;
                }
            }
        });
        mInputDialog.setView(contentView);
        mInputDialog.show();
        Handler handler = new Handler(context.getMainLooper());
        final Context applicationContext = context.getApplicationContext();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                focus(applicationContext);
            }
        }, 100);
    }

    private static AlertDialog mInputDialog;
    private static EditText mEtName;

    /**
     * Does nothing once the dialog has closed, because the handlers null mEtName; otherwise it
     * moves the cursor to the end of the text, for example after index 5 for a five-character
     * name, and asks the input method to show the keyboard.
     */
    public static void focus(Context context){
        if(mEtName!=null) {
            mEtName.requestFocus();
            mEtName.setSelection(mEtName.getText().toString().length());
            InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            inputMethodManager.showSoftInput(mEtName, 0);
        }
    }

    /**
     * Callbacks for the bottom popup; each one is called after the popup has been dismissed.
     */
    public interface PopWindowListener {

        void onFirstItemClick();

        void onSecondItemClick();

        void onThirdItemClick();

        void onCancel();

    }

    /**
     * Shows a full-screen popup at the bottom of anchorView's window. An empty item label hides
     * that row, showHead controls the title area, showLine reveals the head divider, and showBlock
     * makes all four rows bold.
     */
    public static void showBottomPopupWindow(Context context, boolean showHead, boolean showLine,String title,
                                             String msg,String firstItem, String secondItem, String thirdItem,
                                             String cancel, final PopWindowListener listener, boolean showBlock,
                                             View anchorView) {
        View contentView = LayoutInflater.from(context).inflate(R.layout.popup_scene_edit_more,null);
        // The final true makes the popup focusable, so it receives key events such as back.
        final PopupWindow mPopWindow = new PopupWindow(contentView,LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT,true);
        mPopWindow.setBackgroundDrawable(new ColorDrawable());
        //点击外部消失
        mPopWindow.setOutsideTouchable(true);
        mPopWindow.setAnimationStyle(R.style.WindowBottomTranslateAnim);
        mPopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {

            }
        });
        View llHead = contentView.findViewById(R.id.ll_head);
        TextView tvTitle= (TextView) contentView.findViewById(R.id.tv_title);
        TextView tvMsg= (TextView) contentView.findViewById(R.id.tv_msg);
        if(showHead) {
            llHead.setVisibility(View.VISIBLE);
            // Title and message are hidden separately when empty; with showHead false the head
            // stays as the layout defines it.
            if (TextUtils.isEmpty(title)) {
                tvTitle.setVisibility(View.GONE);
            } else {
                tvTitle.setText(title);
            }
            // When the title is shown but the message is empty, the title's height is then set to
            // 24 dp; the cast assumes the title sits in a LinearLayout.
            if (TextUtils.isEmpty(msg)) {
                tvMsg.setVisibility(View.GONE);
            } else {
                tvMsg.setText(msg);
            }
            //修改高度
            if(tvTitle.getVisibility() == View.VISIBLE && tvMsg.getVisibility() == View.GONE){
                // 获取控件的布局参数
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) tvTitle.getLayoutParams();
                // 修改高度
                layoutParams.height = DensityUtil.dip2px(context, 24.0F); // 设置新的高度为 24dp

                // 应用修改后的布局参数
                tvTitle.setLayoutParams(layoutParams);

            }
        }
        TextView editSceneName= (TextView) contentView.findViewById(R.id.edit_scene_name);
        TextView updateCover= (TextView) contentView.findViewById(R.id.update_cover);
        TextView delete= (TextView) contentView.findViewById(R.id.delete);
        // The delete row starts hidden and is shown again only when thirdItem is non-empty.
        delete.setVisibility(View.GONE);
        TextView tvCancel= (TextView) contentView.findViewById(R.id.cancel);
        View lineHead=contentView.findViewById(R.id.line_head);
        // With showLine false, the head divider keeps its layout default instead of being hidden.
        if(showLine) {
            lineHead.setVisibility(View.VISIBLE);
        }
        if(showBlock) {
            editSceneName.setTypeface(Typeface.DEFAULT_BOLD);
            updateCover.setTypeface(Typeface.DEFAULT_BOLD);
            delete.setTypeface(Typeface.DEFAULT_BOLD);
            tvCancel.setTypeface(Typeface.DEFAULT_BOLD);
        }
        View lineFirst=contentView.findViewById(R.id.line_first);
        View updateLine=contentView.findViewById(R.id.update_line);
        if(TextUtils.isEmpty(firstItem)){
            editSceneName.setVisibility(View.GONE);
            lineFirst.setVisibility(View.GONE);
        }else{
            editSceneName.setText(firstItem);
        }
        // Both the second and third items set updateLine, and the third branch runs last, so with
        // secondItem empty and thirdItem "Delete" the line ends up visible.
        if(TextUtils.isEmpty(secondItem)){
            updateCover.setVisibility(View.GONE);
            updateLine.setVisibility(View.GONE);
        }else{
            updateCover.setText(secondItem);
        }
        if(TextUtils.isEmpty(thirdItem)){
            delete.setVisibility(View.GONE);
            updateLine.setVisibility(View.GONE);
        }else{
            delete.setVisibility(View.VISIBLE);
            updateLine.setVisibility(View.VISIBLE);
            delete.setText(thirdItem);
        }
        editSceneName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Every row dismisses the popup before calling its callback, so listener must be
                // non-null by the time a row is tapped.
                mPopWindow.dismiss();
                listener.onFirstItemClick();
            }
        });
        updateCover.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mPopWindow.dismiss();
                listener.onSecondItemClick();
            }
        });
        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mPopWindow.dismiss();
                listener.onThirdItemClick();
            }
        });
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mPopWindow.dismiss();
                listener.onCancel();
            }
        });
        // anchorView only supplies the window to attach to; the popup is placed at the bottom with
        // no offset.
        mPopWindow.showAtLocation(anchorView,
                Gravity.BOTTOM, 0, 0);
    }

    /**
     * Same popup without the head divider; showLine is passed as false.
     */
    public static void showBottomPopupWindow(Context context, boolean showHead, String title,
                                             String msg,String firstItem, String secondItem, String thirdItem,
                                             String cancel, final PopWindowListener listener, boolean showBlock,
                                               View anchorView) {
        showBottomPopupWindow(context, showHead, false, title, msg, firstItem,
                secondItem,thirdItem,cancel, listener, showBlock,anchorView);
    }

    /**
     * Also keeps the text at normal weight by passing showBlock as false.
     */
    public static void showBottomPopupWindow(Context context, boolean showHead, String title,
                                             String msg,String firstItem, String secondItem, String thirdItem,
                                             String cancel, final PopWindowListener listener,
                                               View anchorView) {
        showBottomPopupWindow(context, showHead, title, msg,firstItem,
                secondItem,thirdItem,cancel, listener,false,anchorView);
    }

    /**
     * 显示确认对话框
     */
    public static void showConfirmDialog(Activity activity, String title, String msg, String btText, final ConfirmClickListener confirmClickListener) {
        // Title and message are set as given, while the button keeps its layout text unless btText
        // is non-empty; the optional callback runs before the dialog is dismissed.
        final AlertDialog dialog = new AlertDialog.Builder(activity).create();
        View contentView = View.inflate(activity, R.layout.dialog_confirm_family, null);
        TextView tvTitle = (TextView) contentView.findViewById(R.id.tv_confirm_title);
        TextView tvMsg = (TextView) contentView.findViewById(R.id.tv_confirm_msg);
        tvTitle.setText(title);
        tvMsg.setText(msg);

        dialog.setView(contentView);
        Button btConfirm = (Button) contentView.findViewById(R.id.btn_confirm);
        if (!TextUtils.isEmpty(btText)) {
            btConfirm.setText(btText);
        }
        btConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (confirmClickListener != null) {
                    confirmClickListener.onConfirmClick();
                }
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Shortcut with empty title, message and button text and no callback, so the button only
     * closes the dialog.
     */
    public static void showConfirmDialog(Activity activity) {
        showConfirmDialog(activity, "", "", "", null);
    }

}
