/*
 * Base class for bottom-sheet dialogs that set up a shortcut from a data point operation. The
 * constructor parses the extra data into operateBean, inflates the subclass layout, and lets the
 * subclass set up its views. It then wires the confirm button, builds the dialog, sets the title
 * and fills the content. refresh repeats the parse, title and content steps for new data on the
 * same dialog.
 */
package com.tuya.smart.homepage.shortcut;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.tuya.smart.homepage.family.operate.DpOperateBean;
import com.syteno.stencil.R;

import unnamed.BottomDialogUtil;

public abstract class BaseShortcutManager {
    public OnShortcutConfirmListener confirmListener;
    public DpOperateBean operateBean;
    public String uiBeanId;

    final Dialog dialog;
    View contentView;
    protected TextView titleView;

    /**
     * The abstract hooks are called from this constructor before the subclass's own field
     * initialisers and constructor body run. Overrides therefore must not rely on subclass fields
     * being set yet.
     */
    public BaseShortcutManager(Activity activity, String uiBeanId, String localResMoreData,
                               OnShortcutConfirmListener onShortcutConfirmListener) {
        confirmListener = onShortcutConfirmListener;
        operateBean = parseOperateBean(localResMoreData);
        this.uiBeanId = uiBeanId;
        contentView = activity.getLayoutInflater().inflate(getLayoutId(), null);
        titleView = (TextView) contentView.findViewById(R.id.tv_title);
        initContentView(contentView);

        // clickListener is protected, so it can be attached to other views too. It routes every
        // click to onConfirmClick by view id.
        contentView.findViewById(R.id.tv_confirm).setOnClickListener(clickListener);

        dialog = BottomDialogUtil.createDialog(activity, contentView, R.style.Theme_BottomDialog);

        titleView.setText(getTitle());
        refreshContent();
    }

    protected abstract DpOperateBean parseOperateBean(String localResMoreData);

    protected abstract String getTitle();

    protected abstract void initContentView(View contentView);

    protected abstract void refreshContent();

    protected abstract int getLayoutId();

    public interface OnShortcutConfirmListener {
        void onConfirm(String uiBeanId, String productId, String devId, long groupId);
    }

    protected View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            onConfirmClick(v.getId());
        }
    };

    protected void onConfirmClick(int id) {
        // The base handling only closes the dialog for the confirm id. confirmListener is not
        // called here.
        if (id == R.id.tv_confirm) {
            dialog.dismiss();
        }
    }

    protected abstract String getShortcutType();

    public void refresh(String uiBeanId, String localResMoreData) {
        this.uiBeanId = uiBeanId;
        operateBean = parseOperateBean(localResMoreData);
        titleView.setText(getTitle());
        refreshContent();
    }

    public void show() {
        dialog.show();
    }

    public String getDevId() {
        // When no bean is parsed, the device id is the empty string and getGroupId returns -1.
        return operateBean == null ? "" : operateBean.getDevId();
    }

    public long getGroupId() {
        return operateBean == null ? -1 : operateBean.getGroupId();
    }
}
