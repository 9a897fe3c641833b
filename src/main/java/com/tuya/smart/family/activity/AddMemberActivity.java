/*
 * Reads the family id from the "_template_data_" map extra, collects the member's fields and hands
 * a MemberBean to AddMemberPresenter. The presenter fills in the country through setCountry and
 * the account through updateAccount, receives every activity result, and reports back through
 * addMemberSuc or addMemberFail. On success the screen ends with FamilyMemberActivity's
 * member-changed code and no data.
 */
package com.tuya.smart.family.activity;

import android.content.Intent;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.syteno.stencil.base.activity.BaseActivity;
import com.tuya.smart.family.R;
import com.tuya.smart.family.bean.MemberBean;
import com.tuya.smart.family.view.IAddMemberView;

import java.util.Map;

import unnamed.AddMemberPresenter;
import unnamed.ToastUtil;

/**
 * Adds a member to the family of the template data's "homeId": a name, an account with its
 * country (or one picked from the contacts) and a role. An added member answers 10006.
 */
public class AddMemberActivity extends BaseActivity implements IAddMemberView {

    /**
     * The request code of the contact picker. Its result reaches the presenter along with all the
     * others in onActivityResult.
     */
    private static final int REQUEST_CONTACT = 2001;

    private AddMemberPresenter mPresenter;
    private long mHomeId;
    /**
     * Kept as the text setCountry gives; save parses it to an int, so "86" becomes 86.
     */
    private String mCountryCode;
    private TextView mTvCountry;
    private EditText mEtName;
    private EditText mEtAccount;
    private CheckBox mCbAdmin;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.family_activity_add_member);
        initToolbar();
        setDisplayHomeAsUpEnabled();
        setTitle(R.string.add_member);
        // The map must hold "homeId" as a non-null Long for the unboxing below.
        Map<String, Object> data = (Map<String, Object>) getIntent().getSerializableExtra("_template_data_");
        mHomeId = (Long) data.get("homeId");
        mTvCountry = (TextView) findViewById(R.id.tv_country);
        mEtName = (EditText) findViewById(R.id.et_member_name);
        mEtAccount = (EditText) findViewById(R.id.et_account);
        mCbAdmin = (CheckBox) findViewById(R.id.cb_admin);
        mPresenter = new AddMemberPresenter(this, this);
        mTvCountry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.openCountryList();
            }
        });
        findViewById(R.id.tv_contacts).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the system contact picker, whose chosen contact comes back as a content
                // URI in the result Intent.
                startActivityForResult(new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI), REQUEST_CONTACT);
            }
        });
        findViewById(R.id.btn_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }
        });
    }

    /**
     * A member needs a name and an account.
     */
    private void save() {
        String name = mEtName.getText().toString().trim();
        String account = mEtAccount.getText().toString().trim();
        // Both fields are checked after trimming, and either one being blank stops the save with
        // the toast.
        if (TextUtils.isEmpty(name) || TextUtils.isEmpty(account)) {
            ToastUtil.showToast(this, R.string.family_name_empty);
            return;
        }
        MemberBean bean = new MemberBean();
        bean.setHomeId(mHomeId);
        bean.setMemberName(name);
        bean.setAccount(account);
        // Needs setCountry to have run with a numeric code before save.
        bean.setCountryCode(Integer.parseInt(mCountryCode));
        // The check box sets the role: ticked makes the member an admin.
        bean.setAdmin(mCbAdmin.isChecked());
        mPresenter.addMember(bean);
    }

    @Override
    protected String getPageName() {
        return AddMemberActivity.class.getSimpleName();
    }

    @Override
    public void setCountry(String countryName, String countryCode, boolean isDefault) {
        mCountryCode = countryCode;
        // Shown as the name, a space, a plus sign and the code, for example "China +86".
        mTvCountry.setText(countryName + " +" + countryCode);
    }

    @Override
    public void updateAccount(String account) {
        mEtAccount.setText(account);
    }

    @Override
    public void addMemberSuc(MemberBean bean) {
        // Only the result code is set; no data Intent goes back.
        setResult(FamilyMemberActivity.RESULT_MEMBER_CHANGED);
        finish();
    }

    @Override
    public void addMemberFail(String error, String errorCode) {
        ToastUtil.showToast(this, error);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        mPresenter.handleActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mPresenter.onDestroy();
    }
}
