/*
 * Shows one family member and, for an admin viewer, lets them rename the member, switch its admin
 * flag or remove it. The member and the viewer's role come from the template data map; the
 * viewer's role only enables or hides controls. Saving goes through FamilyMemberPresenter while
 * removal calls the home SDK directly, but both report back through updateSuc and updateFail, so
 * both end the same way.
 */
package com.tuya.smart.family.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.syteno.stencil.base.activity.BaseActivity;
import com.tuya.smart.family.R;
import com.tuya.smart.family.bean.MemberBean;
import com.tuya.smart.family.view.IFamilyMemberView;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.sdk.TuyaUser;
import com.tuya.smart.sdk.api.IResultCallback;

import java.util.Map;

import unnamed.FamilyMemberPresenter;
import unnamed.ToastUtil;

/**
 * One member of a family (template data "member", and "isAdmin" for the viewer). Only an admin
 * may rename a member, change its role or remove it; a changed member answers 10006.
 */
public class FamilyMemberActivity extends BaseActivity implements IFamilyMemberView {

    public static final int RESULT_MEMBER_CHANGED = 10006;

    private FamilyMemberPresenter mPresenter;
    private MemberBean mMember;
    private EditText mEtName;
    private CheckBox mCbAdmin;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.family_activity_member);
        initToolbar();
        setDisplayHomeAsUpEnabled();
        setTitle(R.string.family_member);
        // The map must be present and hold a MemberBean under "member"; otherwise the cast or the
        // calls below fail.
        Map<String, Object> data = (Map<String, Object>) getIntent().getSerializableExtra("_template_data_");
        mMember = (MemberBean) data.get("member");
        // Only a Boolean true counts; a missing or non-Boolean value leaves the screen read-only.
        boolean isAdmin = Boolean.TRUE.equals(data.get("isAdmin"));
        // Compares the signed-in user's name with the member's account; TextUtils.equals also
        // treats two nulls as equal.
        boolean isSelf = TextUtils.equals(TuyaUser.getUserInstance().getUser().getUsername(), mMember.getAccount());
        mEtName = (EditText) findViewById(R.id.et_member_name);
        mEtName.setText(mMember.getMemberName());
        mEtName.setEnabled(isAdmin);
        ((TextView) findViewById(R.id.tv_member_account)).setText(mMember.getAccount());
        mCbAdmin = (CheckBox) findViewById(R.id.cb_member_admin);
        mCbAdmin.setChecked(mMember.isAdmin());
        mCbAdmin.setEnabled(isAdmin);
        View save = findViewById(R.id.btn_save);
        save.setVisibility(isAdmin ? View.VISIBLE : View.GONE);
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }
        });
        View remove = findViewById(R.id.tv_remove_member);
        // An admin viewing their own entry gets no remove button.
        remove.setVisibility(isAdmin && !isSelf ? View.VISIBLE : View.GONE);
        remove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                remove();
            }
        });
        // Built last; the listeners above reach it only on a click, after onCreate has returned.
        mPresenter = new FamilyMemberPresenter(this, this);
    }

    /**
     * The trimmed name and the checkbox state are written into mMember before the presenter call,
     * so after a failed update the held bean already carries the unsaved values.
     */
    private void save() {
        String name = mEtName.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            ToastUtil.showToast(this, R.string.family_name_empty);
            return;
        }
        mMember.setMemberName(name);
        mMember.setAdmin(mCbAdmin.isChecked());
        mPresenter.updateMember(mMember);
    }

    private void remove() {
        // The SDK's onError passes the code first; the two arguments are swapped into updateFail's
        // (error, errorCode) order.
        TuyaHomeSdk.newMemberInstance(mMember.getHomeId()).removeMember(mMember.getMemberId(), new IResultCallback() {
            @Override
            public void onError(String errorCode, String error) {
                updateFail(error, errorCode);
            }

            @Override
            public void onSuccess() {
                updateSuc();
            }
        });
    }

    @Override
    protected String getPageName() {
        return FamilyMemberActivity.class.getSimpleName();
    }

    @Override
    public void updateSuc() {
        // The result must be set before finish; saving and removal share it.
        setResult(RESULT_MEMBER_CHANGED);
        finish();
    }

    @Override
    public void updateFail(String error, String errorCode) {
        // The screen stays open so the admin can try again.
        ToastUtil.showToast(this, error);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mPresenter.onDestroy();
    }
}
