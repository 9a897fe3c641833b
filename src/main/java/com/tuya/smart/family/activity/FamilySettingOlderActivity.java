/*
 * Shows one family's settings: name, location, room count and member list, and lets the user edit
 * them, leave the family or remove it. onCreate sets the layout, binds the views in initView, then
 * initData fills the fields from the intent's bean (or the presenter's) and starts loading members
 * and the room count. updateData works out whether the user is an admin; that flag hides controls
 * and gates the edit rows in onClick. Remove and leave go through confirm dialogs to the
 * presenter. Sub-pages report back through onActivityResult, keyed by result code, which updates
 * the shown text and mFamilyBean or reloads.
 */
package com.tuya.smart.family.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tuya.smart.family.R;
import com.tuya.smart.family.adapter.FamilyMemberAdapter;
import com.tuya.smart.family.bean.FamilyBean;
import com.tuya.smart.family.bean.MemberBean;
import com.tuya.smart.family.bean.TRoomBean;
import com.tuya.smart.family.view.IFamilySettingView;
import com.tuya.smart.family.widget.FullyLinearLayoutManager;
import com.tuya.smart.sdk.TuyaUser;
import com.tuya.smart.utils.DialogUtil;
import com.syteno.stencil.base.activity.BaseActivity;
import com.syteno.stencil.utils.ActivityUtils;

import java.util.List;

import unnamed.FamilySettingPresenter;
import unnamed.ToastUtil;

/**
 * The activity is its own click listener for the settings rows and for taps on items in the member
 * list.
 */
public class FamilySettingOlderActivity extends BaseActivity implements View.OnClickListener, FamilyMemberAdapter.OnItemClickListener,IFamilySettingView {

    public static final String  TAG = FamilySettingOlderActivity.class.getSimpleName();
    private TextView mTv_remove_family;
    private TextView mTv_leave_family;
    private LinearLayout mRl_room_manage;
    private LinearLayout mRl_family_name;
    private TextView mFamilyName;
    private FamilyBean mFamilyBean;
    private FamilySettingPresenter mPresenter;
    private TextView mTv_family_location_value;
    private LinearLayout mRl_family_location;
    private TextView mTv_room_manage_value;
    private RelativeLayout mRl_device_share;
    private RecyclerView  mRcv_members;
    private FamilyMemberAdapter mAdapter;
    /**
     * Null until updateData runs; onClick checks it before any leave logic.
     */
    private List<MemberBean> members;
    private TextView mTv_add_member;
    /**
     * Stays false until updateData sets it; it decides which controls are shown and which rows
     * open their pages.
     */
    private  boolean isAdmin = false;
    /**
     * The member whose account matches the logged-in user name; it stays null when the list has
     * one member or no account matches.
     */
    private MemberBean mCurMemberBen;
    /**
     * Set to the same object as mFamilyBean, so setters called on mFamilyBean later show through
     * both fields.
     */
    private FamilyBean mOldFamily;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.family_activity_family_setting);
        initToolbar();
        initView();
        initData();
    }

    private void initView() {
        mFamilyName = (TextView) findViewById(R.id.tv_family_name_value);
        mTv_family_location_value = (TextView) findViewById(R.id.tv_family_location_value);
        mTv_room_manage_value = (TextView) findViewById(R.id.tv_room_manage_value);
        mRcv_members = (RecyclerView) findViewById(R.id.rcv_members);
        mTv_remove_family = (TextView) findViewById(R.id.tv_remove_family);
        mTv_leave_family = (TextView) findViewById(R.id.tv_leave_family);
        mRl_room_manage = (LinearLayout) findViewById(R.id.rl_room_manage);
        mRl_family_name = (LinearLayout) findViewById(R.id.rl_family_name);
        mRl_family_location = (LinearLayout) findViewById(R.id.rl_family_location);
        mRl_device_share = (RelativeLayout) findViewById(R.id.rl_device_share);
        mTv_add_member = (TextView)findViewById(R.id.tv_add_member);
    }

    private void initData() {
        setDisplayHomeAsUpEnabled();
        setTitle(R.string.family_setting);
        // The bean comes from the "familyBean" extra; when the extra is missing, the presenter
        // supplies the family instead.
        mFamilyBean = (FamilyBean) getIntent().getSerializableExtra("familyBean");
        mPresenter = new FamilySettingPresenter(this,this);
        if (mFamilyBean == null){
             mFamilyBean = mPresenter.getFamily();
        }
        // mFamilyBean must be non-null after the fallback, because its name, address, rooms and
        // home id are read straight away.
        mFamilyName.setText(mFamilyBean.getFamilyName());
        mOldFamily = mFamilyBean;
        mTv_family_location_value.setText(mFamilyBean.getAddress());
        List<TRoomBean> rooms = mFamilyBean.getRooms();
        // Every %s in the _room string is replaced by the room count, for example 3 rooms puts "3"
        // in its place; a null room list shows "0".
        mTv_room_manage_value.setText(rooms != null ? getString(R.string._room).replace("%s", rooms.size() + "") : getString(R.string._room).replace("%s", "0"));
        mAdapter = new FamilyMemberAdapter(this);
        FullyLinearLayoutManager linearLayoutManager = new FullyLinearLayoutManager(this);
        mRcv_members.setLayoutManager(linearLayoutManager);
        mRcv_members.setAdapter(mAdapter);
        // The values set above stay on screen until the view callbacks replace them with loaded
        // members and room count.
        mPresenter.loadFamily();
        mPresenter.loadRoomCount(mFamilyBean.getHomeId());
        mTv_remove_family.setOnClickListener(this);
        mTv_leave_family.setOnClickListener(this);
        mRl_room_manage.setOnClickListener(this);
        mRl_family_name.setOnClickListener(this);
        mTv_add_member.setOnClickListener(this);
        mRl_family_location.setOnClickListener(this);
        mRl_device_share.setOnClickListener(this);
        // Member taps go to onItemClick, which passes on the current isAdmin value.
        mAdapter.setOnItemClick(this);
    }

    @Override
    protected String getPageName() {
        return TAG;
    }

    @Override
    public void updateData(List<MemberBean> members) {
        this.members = members;
        // A family with one member is treated as admin without comparing accounts, and
        // mCurMemberBen is not set in that case.
        if (members.size() == 1){
             isAdmin = true;
        }else {
            String username = TuyaUser.getUserInstance().getUser().getUsername();
            for (int j = 0;j < members.size();j++){
                 MemberBean bean = members.get(j);
                 // A null or empty user name becomes "", so it can only match a member whose
                 // account is also empty.
                 username = TextUtils.isEmpty(username) ?"":username;
                 if (username.equals(bean.getAccount())){
                     // If several members match, the last one wins; if none match, isAdmin and
                     // mCurMemberBen keep their previous values.
                     isAdmin = bean.isAdmin();
                     mCurMemberBen = bean;
                 }
            }
        }
        // Non-admins lose the add, remove and share controls and the arrows on the rows that
        // onClick will not open for them.
        if (isAdmin){
            mTv_add_member.setVisibility(View.VISIBLE);
        }else {
            mTv_add_member.setVisibility(View.GONE);
            mTv_remove_family.setVisibility(View.GONE);
            mRl_device_share.setVisibility(View.GONE);
            findViewById(R.id.iv_arrow_family_name).setVisibility(View.GONE);
            findViewById(R.id.iv_arrow_room_manage).setVisibility(View.GONE);
            findViewById(R.id.iv_arrow_family_location).setVisibility(View.GONE);
        }
        mAdapter.notifyDataSetChanged(members);
    }

    @Override
    public void updateRoomCount(int size) {
        // Called with the loaded count, e.g. size 5 replaces %s in the _room string with "5".
        mTv_room_manage_value.setText(getString(R.string._room).replace("%s", size + ""));
    }

    @Override
    public void removeFamilySuc() {
        // Result 2002 goes to the caller before the activity closes.
        setResult(2002);
        ActivityUtils.back(this);
    }

    @Override
    public void removeFamilyFail(String s, String string1) {
        // Only the first string is shown, as a toast.
        ToastUtil.showToast(this,s);
    }

    @Override
    public void leaveFamilyFail(String s, String string1) {
        ToastUtil.showToast(this,s);
    }

    @Override
    public void updateFamilySuc() {

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_remove_family) {
            // The family is removed only after the positive button; the presenter's outcome comes
            // back through removeFamilySuc or removeFamilyFail.
            DialogUtil.showConfirmDialog(this, getString(R.string.sure_remove_home), getString(R.string.remove_not_operate), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    switch (which) {
                        case DialogInterface.BUTTON_POSITIVE:
                            mPresenter.removeFamily(mFamilyBean.getHomeId());
                            dialog.dismiss();
                            break;
                        case DialogInterface.BUTTON_NEGATIVE:
                            dialog.dismiss();
                            break;
                    }
                }
            });
        } else if (id == R.id.tv_leave_family && members != null) {
            // members is null until updateData runs, so tapping leave before the first load
            // does nothing.
            if (members.size() == 1){
                MemberBean memberBean = members.get(0);
                // With one member left, leaving removes the whole family through removeFamily
                // rather than removing the member.
                DialogUtil.showCustomConfirmDialog(this, getString(R.string.sure_leave_home),getString(R.string.only_one_leave),getString(R.string.confirm_leave), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which) {
                            case DialogInterface.BUTTON_POSITIVE:
                                mPresenter.removeFamily(mFamilyBean.getHomeId());
                                break;
                            case DialogInterface.BUTTON_NEGATIVE:
                                break;
                        }
                    }
                });
            }else if (members.size() > 1 && mCurMemberBen != null){
                if (mCurMemberBen.isAdmin()){
                    boolean hasOtherAdmin = false;
                    for (MemberBean member : members){
                        // Member ids are compared to find any admin other than the current user.
                        if (member.getMemberId() != mCurMemberBen.getMemberId() && member.isAdmin()){
                            hasOtherAdmin = true;
                            break;
                        }
                    }
                    //有其他管理员能直接离开
                    if (hasOtherAdmin){
                        DialogUtil.showConfirmDialog(this, getString(R.string.sure_leave_home), getString(R.string.leave_not_operate), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                switch (which) {
                                    case DialogInterface.BUTTON_POSITIVE:
                                        mPresenter.removeMember(mFamilyBean.getHomeId(), mCurMemberBen.getMemberId());
                                        dialog.dismiss();
                                        break;
                                    case DialogInterface.BUTTON_NEGATIVE:
                                        dialog.dismiss();
                                        break;
                                }
                            }
                        });
                    }else{
                        // The only admin cannot leave; this dialog only informs, and either button
                        // just dismisses it.
                        DialogUtil.showConfirmDialog(this, getString(R.string.can_not_leave), getString(R.string.you_are_only_manage), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                    }
                }else{
                    //成员离开
                    DialogUtil.showConfirmDialog(this, getString(R.string.sure_leave_home), getString(R.string.leave_not_operate), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            switch (which) {
                                case DialogInterface.BUTTON_POSITIVE:
                                    // An ordinary member leaves by removing their own member id
                                    // from the home.
                                    mPresenter.removeMember(mFamilyBean.getHomeId(), mCurMemberBen.getMemberId());
                                    dialog.dismiss();
                                    break;
                                case DialogInterface.BUTTON_NEGATIVE:
                                    dialog.dismiss();
                                    break;
                            }
                        }
                    });
                }
            }
        } else if (id == R.id.rl_room_manage) {
            // The room, name and location rows open their pages only for admins, matching the
            // arrows updateData hides.
            if(isAdmin){
                mPresenter.openRoomManagePage(mFamilyBean);
            }
        } else if (id == R.id.rl_family_name) {
            if (isAdmin){
                mPresenter.openUpdateFamilyName(mFamilyBean);
            }
        } else if (id == R.id.tv_add_member) {
            // Add member and device share have no isAdmin check here; updateData hides both views
            // for non-admins.
            mPresenter.openAddMemberPage(mFamilyBean.getHomeId());
        } else if (id == R.id.rl_family_location) {
            if (isAdmin){
                mPresenter.openMapPage(mFamilyBean);
            }
        } else if (id == R.id.rl_device_share) {
            mPresenter.openFriendPage(mFamilyBean.getHomeId());
        }
    }

    @Override
    public void onBackPressed() {
        // Result 2002 is set only when the bean still equals mOldFamily; then the normal back
        // handling runs.
        if(mFamilyBean .equals(mOldFamily)){
            setResult(2002);
        }
        super.onBackPressed();
    }

    @Override
    public void onItemClick(MemberBean data) {
        // The member page gets the tapped member and the current admin flag.
        mPresenter.openMemberPage(data,isAdmin);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The branch is chosen by resultCode, not requestCode, so each sub-page's result code
        // decides what is refreshed.
        switch (resultCode) {
            case 1003:
                if (data != null) {
                    // Result 1003 carries the new name, which is written to both the label and
                    // mFamilyBean.
                    String familyName = data.getStringExtra("updateName");
                    mFamilyName.setText(familyName);
                    mFamilyBean.setFamilyName(familyName);
                }
                break;
            // The map has saved the place; it is shown and kept in mFamilyBean for later saves.
            case 10001:
                if (data != null) {
                    // Missing coordinates default to 0, and a null or empty address is shown as
                    // "".
                    double lat = data.getDoubleExtra("lat", 0);
                    double lng = data.getDoubleExtra("lng", 0);
                    String country = data.getStringExtra("country");
                    String province = data.getStringExtra("province");
                    String city = data.getStringExtra("city");
                    String address = data.getStringExtra("address");
                    if (TextUtils.isEmpty(address))
                        address = "";
                    mTv_family_location_value.setText(address);
                    mFamilyBean.setLat(lat);
                    mFamilyBean.setLon(lng);
                    mFamilyBean.setAddress(address);
                }
                break;
            case 10005:
                if (data != null) {
                    // Result 10005 gives the room count directly, defaulting to 0 when the extra
                    // is absent.
                    int roomSize = data.getIntExtra("roomSize", 0);
                    mTv_room_manage_value.setText(getString(R.string._room).replace("%s", roomSize + ""));
                }
                break;
            case 10007:
                // Result 10007 carries no count, so the room count is loaded again for this home
                // id.
                mPresenter.loadRoomCount(mFamilyBean.getHomeId());
                break;
            // A member added, changed or removed on the member pages: the members are read again.
            case 10006:
                mPresenter.loadFamily();
                break;
            default:
                break;
        }
        // The base class sees every result after the branch for its code has run.
        super.onActivityResult(requestCode, resultCode, data);
    }
}
