/*
 * Shows the user's info rows and hands every action to PersonalInfoPresenter, which calls back
 * through IPersonalInfoView. Rows, the photo dialog and logout all route to the presenter, which
 * is built last in onCreate and then asked for the first row list; that list arrives in
 * updateItemList. Activity results and resumes are passed on to the presenter.
 */
package com.tuya.smart.personal.base.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.syteno.stencil.base.activity.BaseActivity;
import com.syteno.stencil.bean.MenuBean;
import com.syteno.stencil.utils.FamilyDialogUtils;
import com.tuya.smart.family.adapter.TextRowAdapter;
import com.tuya.smart.personal.R;
import com.tuya.smart.personal.base.model.IPersonalInfoView;

import java.util.List;

import unnamed.PersonalInfoPresenter;

/**
 * The signed-in user's info: picture, nickname, phone, password, temperature unit, time zone,
 * terminating the account, and logging out.
 */
public class PersonalInfoActivity extends BaseActivity implements IPersonalInfoView {

    private PersonalInfoPresenter mPresenter;
    private TextRowAdapter<MenuBean> mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.personal_activity_info);
        initToolbar();
        setDisplayHomeAsUpEnabled();
        setTitle(R.string.ty_personal_data);
        RecyclerView list = (RecyclerView) findViewById(R.id.rv_info);
        list.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new TextRowAdapter<>(new TextRowAdapter.Binder<MenuBean>() {
            @Override
            public void bind(MenuBean item, TextView title, TextView subtitle) {
                title.setText(item.getTitle());
                subtitle.setText(item.getSubTitle());
            }
        });
        mAdapter.setOnRowClickListener(new TextRowAdapter.OnRowClickListener<MenuBean>() {
            @Override
            public void onRowClick(MenuBean item) {
                // A row passes only its data value to the presenter, not its title.
                mPresenter.onMenuItemClick(item.getData());
            }
        });
        list.setAdapter(mAdapter);
        findViewById(R.id.tv_head_pic).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Dialog dialog = new Dialog(PersonalInfoActivity.this);
                dialog.setContentView(R.layout.personal_dialog_photo);
                // One listener serves both photo buttons, and the presenter is given the dialog
                // they belong to.
                View.OnClickListener listener = mPresenter.createPhotoOptionListener(dialog);
                dialog.findViewById(R.id.choose_from_camera).setOnClickListener(listener);
                dialog.findViewById(R.id.choose_from_local).setOnClickListener(listener);
                dialog.show();
            }
        });
        findViewById(R.id.btn_logout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.logout();
            }
        });
        // The listeners above read mPresenter only when tapped, so setting it here, after them, is
        // still in time.
        mPresenter = new PersonalInfoPresenter(this, this);
        mPresenter.refreshItemList();
    }

    @Override
    public void updateItemList(List<MenuBean> items) {
        mAdapter.setItems(items);
    }

    /**
     * Asks for the new nickname; an empty one is refused and the dialog stays.
     */
    @Override
    public void reNickName(String nickName) {
        FamilyDialogUtils.simpleInputDialog(this, getString(R.string.nickname), getString(R.string.nickname), nickName,
                null, null, new FamilyDialogUtils.DialogListener() {
                    @Override
                    public void onCancel() {
                    }

                    @Override
                    public boolean onConfirm(String result) {
                        // Trimming first means a name made only of spaces counts as empty.
                        if (TextUtils.isEmpty(result.trim())) {
                            return false;
                        }
                        // The saved nickname is trimmed, so "  home  " becomes "home".
                        mPresenter.changeNickName(result.trim());
                        return true;
                    }
                });
    }

    @Override
    public void updateHeadPic(String headPic) {
        // The new picture value is not used; the rows are reloaded from the presenter instead.
        mPresenter.refreshItemList();
    }

    /**
     * Nothing happens here on logout, and the message is ignored.
     */
    @Override
    public void onLogout(String message) {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result goes to the presenter, whatever its request code.
        mPresenter.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each resume asks the presenter to resume any pending crop.
        mPresenter.resumePendingCrop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The presenter is released after the base teardown.
        mPresenter.onDestroy();
    }
}
