/*
 * Drives one Mist template item for the personal center page, filling its state from a menu
 * presenter and the logged-in user. initialState builds the first state: one entry per menu item,
 * plus the user name, nickname and either a head picture URL or a default icon name. The presenter
 * calls back through the view methods below. These put values into the shared mUpdateState map and
 * push it with updateState. Template events reach onItemClick, redImage and the two navigation
 * methods, and redImage records the red-dot views that onItemClick later hides.
 */
package com.tuya.smart.personal.mist.controller;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.tuya.android.mist.flex.ItemController;
import com.tuya.android.mist.flex.MistItem;
import com.tuya.android.mist.flex.event.NodeEvent;
import com.tuya.android.mist.flex.template.TemplateObject;
import com.tuya.smart.android.user.bean.User;
import com.tuya.smart.personal.R;
import com.tuya.smart.personal.base.activity.PersonalInfoActivity;
import com.tuya.smart.personal.base.view.IPersonalCenterView;
import com.tuya.smart.personal.mist.bean.PersonItem;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.sdk.TuyaUser;
import com.syteno.stencil.app.StencilApp;
import com.syteno.stencil.bean.MenuBean;
import com.syteno.stencil.utils.ActivityUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.MistRefreshModel;
import unnamed.PersonalCenterFragmentPresenter;

public class PersonCenterControllerFamily extends ItemController implements IPersonalCenterView {

    /**
     * State keys read by the template; initialState and the later updates use the same keys, so an
     * update overwrites the value set at start.
     */
    private static final String KEY_USER_NAME = "user_name";
    private static final String KEY_HEAD_PIC = "head_pic_url";
    private static final String KEY_NICK_NAME = "nick_name";
    private static final String KEY_DEFAULT_ICON = "head_default_icon";

    /**
     * The default pictures; getDefaultByUserName names one of them after the user id.
     */
    private static final int[] DEFAULT_ICON_RES = {R.drawable.personal_user_icon_default_0, R.drawable.personal_user_icon_default_1, R.drawable.personal_user_icon_default_2};

    private String mNickname;
    private String mUserName;
    protected PersonalCenterFragmentPresenter mPersonalCenterFragmentPresenter;
    /**
     * Never cleared, so each updateState call resends every key put so far; after setUserName then
     * setNickName, both keys go out together.
     */
    private Map mUpdateState = new HashMap();
    /**
     * Red-dot image views keyed by menu position, filled by redImage; a position has an entry only
     * if the template fired redImage for it.
     */
    private Map<Integer , ImageView> imgMap = new HashMap<>();

    public PersonCenterControllerFamily(MistItem mistItem) {
        super(mistItem);
        // The presenter gets this controller as its view, so its results come back through the
        // IPersonalCenterView methods below.
        mPersonalCenterFragmentPresenter = new PersonalCenterFragmentPresenter(mistItem.getMistContext().context, this);
    }

    @Override
    public TemplateObject initialState() {
        // Each menu entry becomes a PersonItem whose position is its list index, and no entry is
        // skipped; "size" is the full menu count, and init then adds the user fields.
        TemplateObject state = new TemplateObject();

        ArrayList<MenuBean> objBeans = mPersonalCenterFragmentPresenter.getMenuList();
        List<PersonItem> personItems = new ArrayList<>();
        for (int i = 0 ; i < objBeans.size() ; i++){
            PersonItem item = new PersonItem();
            item.setImageResId(objBeans.get(i).getIconResId());
            item.setTitle(objBeans.get(i).getTitle());
            item.setPosition(i);
            item.isRedDot = objBeans.get(i).isNeedShowRedDot();
            personItems.add(item);
        }
        state.put("data", personItems);
        state.put("size" , objBeans.size());
        init(state);
        return state;
    }


    /**
     * Picks each display value with fallbacks: nickname, else a "set nickname" prompt; mobile,
     * else email, else a "bind phone" prompt. Only one of the two picture keys is set. With no
     * user, the state gets no user keys.
     */
    private void init(TemplateObject state) {
        User user = TuyaUser.getUserInstance().getUser();
        if (user != null) {
            mNickname = user.getNickName();
            if (TextUtils.isEmpty(mNickname)) {
                mNickname = mistItem.getMistContext().context.getString(R.string.click_set_neekname);
            }
            mUserName = user.getMobile();
            if (TextUtils.isEmpty(mUserName)) {
                mUserName = user.getEmail();
                if (TextUtils.isEmpty(mUserName)) {
                    mUserName = StencilApp.context.getString(R.string.click_bind_phone);
                }
            }
            state.put(KEY_USER_NAME, mUserName);
            state.put(KEY_NICK_NAME, mNickname);
            String url = user.getHeadPic();
            if (TextUtils.isEmpty(url)) {
                state.put(KEY_DEFAULT_ICON, getDefaultByUserName());
            } else {
                state.put(KEY_HEAD_PIC, url);
            }
        }
    }

    /**
     * Returns null both for no user and for an empty picture URL, so callers need one emptiness
     * check.
     */
    private String getHeadPicUrl() {
        User user = TuyaUser.getUserInstance().getUser();
        if (user == null) {
            return null;
        }

        String url = user.getHeadPic();
        if (TextUtils.isEmpty(url)) {
            url = null;
        }
        return url;
    }

    public void onItemClick(NodeEvent event, Object state) {
        Map map = (Map) state;
        // The template must send "position"; a missing value fails on unboxing. A missing
        // "isRedDot" counts as false.
        int position = (Integer) map.get("position");
        Boolean showRedDot = (Boolean) map.get("isRedDot");
        if(showRedDot == null)showRedDot = false;
        if (showRedDot){
            ImageView view = imgMap.get(position);
            if (view!=null){
                view.setVisibility(View.INVISIBLE);
            }
        }
        // The dot is hidden first, then the presenter gets the same position index it was built
        // with.
        mPersonalCenterFragmentPresenter.onMenuItemSelected(position);
    }

    public void redImage(NodeEvent event, Object state){
        ImageView view = (ImageView) event.view;
        // state must be the Integer position; a later call for the same position replaces the
        // stored view.
        imgMap.put((Integer)state , view);
    }

    public void gotoSetting(NodeEvent event, Object state) {
        mPersonalCenterFragmentPresenter.openSettings();
    }

    public void gotoPersonalInfoActivity(NodeEvent event, Object state) {
        // Casts the Mist context to Activity, so this item must live in an Activity context.
        ActivityUtils.gotoActivity((Activity) mistItem.getMistContext().context, PersonalInfoActivity.class, 0, false);
    }



    private String generateShowUserName() {
        return !TextUtils.isEmpty(mNickname) ? mNickname + " | " + mUserName : mUserName;
    }

    @Override
    public void setUserName(String userName) {
        mUserName = userName;
        mUpdateState.put(KEY_USER_NAME, mUserName);
        updateState(mUpdateState);
    }

    @Override
    public void setNickName(String nickName) {
        mNickname = nickName;
        mUpdateState.put(KEY_NICK_NAME, mNickname);
        updateState(mUpdateState);
        // After the state update, posts a MistRefreshModel on the SDK event bus.
        TuyaSdk.getEventBus().post(new MistRefreshModel());
    }

    /**
     * Assumes a logged-in user; getUser() returning null throws here. Math.abs is applied after
     * the modulo, so a negative hash still gives 0..2, e.g. hash -7 gives
     * "personal_user_icon_default_1".
     */
    private String getDefaultByUserName() {
        String uid = TuyaUser.getUserInstance().getUser().getUid();
        String bgName = "personal_user_icon_default_" + Math.abs((uid.hashCode() % DEFAULT_ICON_RES.length));
        return bgName;
    }

    @Override
    public void updateHeadPic() {
        // Uses the same choice as init: a non-empty URL sets the picture key, otherwise the
        // default icon name is sent. Keys from earlier updates remain in the map.
        String url = getHeadPicUrl();
        if (  !TextUtils.isEmpty(url) ){
            mUpdateState.put(KEY_HEAD_PIC, url);
            updateState(mUpdateState);
        } else {
            mUpdateState.put(KEY_DEFAULT_ICON, getDefaultByUserName());
            updateState(mUpdateState);
        }
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void showLoading(int messageResId) {

    }

    @Override
    public void hideLoading() {

    }


    @Override
    public void updateViewWithAdapter(ArrayList<MenuBean> objBeans) {
        List<PersonItem> personItems = new ArrayList<>();
        Log.i("EVENT_2", "onUpdate......." + objBeans.size());
        for (int i = 0 ; i < objBeans.size() ; i++){
            if ("myscene".equals(objBeans.get(i).getTag())) continue;
            PersonItem item = new PersonItem();
            item.setImageResId(objBeans.get(i).getIconResId());
            item.setTitle(objBeans.get(i).getTitle());
            item.setPosition(i);
            item.isRedDot = objBeans.get(i).isNeedShowRedDot();
            Log.i("EVENT_data", objBeans.get(i).getTitle() + ":" + objBeans.get(i).isNeedShowRedDot());
            personItems.add(item);
        }
        mUpdateState.put("data", personItems);
        updateState(mUpdateState);
    }

    @Override
    public void showToast(String message) {

    }

    @Override
    public void showToast(int resId) {

    }

    @Override
    public void finishActivity() {

    }
}
