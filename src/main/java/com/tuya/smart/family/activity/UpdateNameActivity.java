/*
 * One name field serves four jobs chosen by the template data's "type", and save routes the
 * trimmed name to the matching UpdateNamePresenter call. The presenter answers through the
 * IUpdateNameView callbacks, each of which closes the screen with its own result code and extra
 * key. Only the two add-room types fetch recommended names, which appear as tappable rows under
 * the field.
 */
package com.tuya.smart.family.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syteno.stencil.base.activity.BaseActivity;
import com.tuya.smart.family.R;
import com.tuya.smart.family.bean.FamilyBean;
import com.tuya.smart.family.bean.TRoomBean;
import com.tuya.smart.family.view.IUpdateNameView;

import java.util.List;
import java.util.Map;

import unnamed.ToastUtil;
import unnamed.UpdateNamePresenter;

/**
 * Names a family or a room. The template data says what: "type" is update_family_name (with
 * "familybean", answers 1003), add_room (with "familybean"), add_other_room (a name for a family
 * not yet created, answers 1002) or update_room_name (with "roomBean", answers 1004).
 */
public class UpdateNameActivity extends BaseActivity implements IUpdateNameView {

    private UpdateNamePresenter mPresenter;
    private EditText mEtName;
    private String mType;
    private FamilyBean mFamilyBean;
    private TRoomBean mRoomBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.family_activity_update_name);
        initToolbar();
        setDisplayHomeAsUpEnabled();
        setTitle(getIntent().getStringExtra("_title_"));
        // The map must exist and hold "type"; "familybean" and "roomBean" may be absent when the
        // type does not use them, since each is read only in its own branch.
        Map<String, Object> data = (Map<String, Object>) getIntent().getSerializableExtra("_template_data_");
        mType = (String) data.get("type");
        mFamilyBean = (FamilyBean) data.get("familybean");
        mRoomBean = (TRoomBean) data.get("roomBean");
        ((TextView) findViewById(R.id.tv_update_name)).setText((String) data.get("update_name"));
        mEtName = (EditText) findViewById(R.id.et_name);
        mEtName.setText((String) data.get("update_value"));
        findViewById(R.id.btn_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }
        });
        mPresenter = new UpdateNamePresenter(this, this);
        // Recommended names are fetched only when creating a room.
        if ("add_room".equals(mType) || "add_other_room".equals(mType)) {
            mPresenter.loadRoomNames();
        }
        mPresenter.showKeyboard();
    }

    /**
     * An empty name is refused.
     */
    private void save() {
        String name = mEtName.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            ToastUtil.showToast(this, R.string.family_name_empty);
            return;
        }
        // A missing or unknown type falls through every branch and nothing is saved.
        if ("update_family_name".equals(mType)) {
            // The bean is renamed in place before the request, so it keeps the new name even if
            // the update fails.
            mFamilyBean.setFamilyName(name);
            mPresenter.updateFamily(mFamilyBean);
        } else if ("add_room".equals(mType)) {
            mPresenter.saveRoomName(mFamilyBean.getHomeId(), name);
        } else if ("add_other_room".equals(mType)) {
            // No home id is involved for this type.
            mPresenter.sendOtherSaved(name);
        } else if ("update_room_name".equals(mType)) {
            mPresenter.updateRoomName(mRoomBean.getRoomId(), name);
        }
    }

    /**
     * The field is trimmed again rather than reusing the value from save, so it returns what was
     * sent as long as the field did not change while the request ran.
     */
    private void finishWithName(int resultCode, String key) {
        Intent data = new Intent();
        data.putExtra(key, mEtName.getText().toString().trim());
        setResult(resultCode, data);
        finish();
    }

    @Override
    protected String getPageName() {
        return UpdateNameActivity.class.getSimpleName();
    }

    /**
     * The new room is not passed on; the caller only gets RESULT_OK with no data.
     */
    @Override
    public void saveSuc(TRoomBean roomBean) {
        setResult(RESULT_OK);
        finish();
    }

    /**
     * The recommended names: a tap puts one in the field.
     */
    @Override
    public void updateRoomNames(List<String> names) {
        LinearLayout recommend = (LinearLayout) findViewById(R.id.ll_recommend);
        // Cleared first so a repeated load does not duplicate the rows.
        recommend.removeAllViews();
        for (final String name : names) {
            TextView item = new TextView(this);
            item.setText(name);
            // Padding is in pixels, not density-independent units.
            item.setPadding(0, 16, 0, 16);
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A tap replaces the whole field text with the suggestion.
                    mEtName.setText(name);
                }
            });
            recommend.addView(item);
        }
    }

    @Override
    public void updateSuc() {
        // 1003 and 1004 both put the name under "updateName"; only the code tells a family rename
        // from a room rename.
        finishWithName(1003, "updateName");
    }

    @Override
    public void updateRoomSuc() {
        finishWithName(1004, "updateName");
    }

    @Override
    public void saveOtherSuc() {
        finishWithName(1002, "addRoomName");
    }

    @Override
    public void updateFail(String error) {
        ToastUtil.showToast(this, error);
    }

    @Override
    public void showKeyBord() {
        mEtName.requestFocus();
        // The cursor goes to the end of the prefilled value so typing appends to it; flag 0 asks
        // for the keyboard without forcing it.
        mEtName.setSelection(mEtName.getText().length());
        ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(mEtName, 0);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mPresenter.onDestroy();
    }
}
