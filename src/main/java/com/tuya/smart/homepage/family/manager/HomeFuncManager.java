/*
 * Shows a full-screen, top-anchored dialog that lists home function items and routes taps on them.
 * The constructor inflates the layout, gives the recycler view a vertical list adapter, and
 * creates a presenter that receives this object as its IHomeFuncView. loadData shows a loading
 * indicator and asks the presenter for data, while the showItems and showDialog callbacks fill the
 * list and open the dialog. Every tap closes the dialog, and closing it asks the presenter to
 * reload.
 */
package com.tuya.smart.homepage.family.manager;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;

import com.tuya.smart.homepage.R;
import com.tuya.smart.homepage.family.adapter.HomeShiftAdapter;
import com.tuya.smart.homepage.family.adapter.item.IHomeFuncItem;
import com.tuya.smart.homepage.family.view.IHomeFuncView;
import com.tuya.smart.homepage.hometab.widget.PHRecyclerView;
import com.syteno.stencil.utils.DialogUtil;

import java.util.List;

import unnamed.FuncItem;
import unnamed.HomeFuncPresenter;
import unnamed.LoadingDialogUtil;
import unnamed.TitleFuncItem;

public class HomeFuncManager implements IHomeFuncView {

    public interface OnFuncChooseListener {

        void onTitleFuncClick();

    }

    private final Activity activity;

    private View view;

    private PHRecyclerView recyclerView;

    private OnFuncChooseListener listener;

    private HomeShiftAdapter adapter;

    private HomeFuncPresenter presenter;

    private Dialog dialog;

    public HomeFuncManager(Activity activity, OnFuncChooseListener listener) {
        this.activity = activity;
        LayoutInflater mInflater = (LayoutInflater)
                this.activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        view = mInflater.inflate(R.layout.homepage_dialog_family_shift, null);
        recyclerView = (PHRecyclerView) view.findViewById(R.id.rv_func);
        this.listener = listener;
        // Each tap reads the item from the view's tag. A TitleFuncItem goes to the listener, and a
        // FuncItem is checked by the presenter, showing a loading indicator when the check passes.
        // With no listener set, only the dismiss runs.
        adapter = new HomeShiftAdapter(this.activity.getBaseContext(), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (HomeFuncManager.this.listener != null) {
                    Object tag = v.getTag();
                    if (tag instanceof TitleFuncItem) {
                        HomeFuncManager.this.listener.onTitleFuncClick();
                    } else if (tag instanceof FuncItem) {
                        if (checkFamilyItem((FuncItem) tag)) {
                            LoadingDialogUtil.showLoading(HomeFuncManager.this.activity, "");
                        }
                    }
                }
                // Runs on every tap, even for unknown tags. It relies on showDialog having created
                // the dialog before any item can be tapped, and the dismiss listener then calls
                // presenter.reloadData.
                dialog.dismiss();
            }
        });
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity.getBaseContext(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(layoutManager);
        presenter = new HomeFuncPresenter(activity, this);
    }

    @Override
    public void showItems(List<IHomeFuncItem> showItems) {
        adapter.setItems(showItems);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void showDialog() {
        // Clears the indicator shown by loadData or by a tap before the dialog opens.
        LoadingDialogUtil.dismissLoading();
        view.forceLayout();
        // The dialog is created once and reused, so its dismiss listener is registered a single
        // time.
        if (dialog == null) {
            dialog = new Dialog(activity, com.syteno.stencil.R.style.Theme_CustomDialog_Fullscreen_Animation_TopIn);
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    presenter.reloadData();
                }
            });
        }
        DialogUtil.customTopDialog(dialog, view, activity);
        dialog.show();
    }

    private boolean checkFamilyItem(FuncItem familyItem) {
        return presenter.checkFamilyItem(familyItem);
    }

    public void loadData() {
        LoadingDialogUtil.showLoading(activity, "");
        presenter.loadData();
    }

    public void onDestroy() {
        presenter.onDestroy();
    }
}
