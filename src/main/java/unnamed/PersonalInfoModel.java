/*
 * Reads the signed-in user from TuyaSmartUserManager to build the account rows. Nickname, logout
 * and time zone changes go to the same manager, and their outcomes come back as BaseModel result
 * codes. Every method reads getUser() directly, so each needs a user signed in.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.syteno.stencil.bean.IMenuBean;
import com.syteno.stencil.bean.MenuBean;
import com.syteno.stencil.utils.TemperatureUtils;
import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.android.user.TuyaSmartUserManager;
import com.tuya.smart.android.user.bean.User;
import com.tuya.smart.personal.R;
import com.tuya.smart.sdk.api.IResultCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * The signed-in user's info. Codes: 1/2 nickname refused or saved (obj: the nickname), 3/4 logout
 * refused or done, 6 time zone changed.
 */
public class PersonalInfoModel extends BaseModel {

    public PersonalInfoModel(Context context, SafeHandler handler) {
        super(context, handler);
    }

    /**
     * The rows: nickname, phone, password, temperature unit, time zone, terminate account.
     */
    public List<MenuBean> getMenuList() {
        User user = TuyaSmartUserManager.getInstance().getUser();
        List<MenuBean> menus = new ArrayList<>();
        menus.add(menu("nick_name", R.string.nickname, getNickName()));
        menus.add(menu("bind_phone", R.string.mobile_binding,
                TextUtils.isEmpty(user.getMobile()) ? mContext.getString(R.string.click_bind_phone) : user.getMobile()));
        menus.add(menu("change_password", R.string.ty_login_modify_password, ""));
        menus.add(menu("temperature_unit", R.string.temperature_unit, TemperatureUtils.getTempUnitSign()));
        menus.add(menu("timezone", R.string.personal_timezone, user.getTimezoneId()));
        menus.add(menu("terminate_account", R.string.personal_terminate_account, ""));
        return menus;
    }

    /**
     * Each row carries its text twice: on the MenuBean and on an IMenuBean data object that
     * mirrors its tag, title and subtitle, with click set to "1".
     */
    private MenuBean menu(String tag, int titleResId, String subTitle) {
        MenuBean menu = new MenuBean();
        menu.setTag(tag);
        menu.setTitle(mContext.getString(titleResId));
        // A null subtitle becomes empty text before it is copied into data below.
        menu.setSubTitle(subTitle == null ? "" : subTitle);
        IMenuBean data = new IMenuBean();
        data.setTag(tag);
        data.setTitle(menu.getTitle());
        data.setSubTitle(menu.getSubTitle().toString());
        data.setClick("1");
        menu.setData(data);
        return menu;
    }

    public String getNickName() {
        return TuyaSmartUserManager.getInstance().getUser().getNickName();
    }

    public void updateNickName(final String nickName) {
        TuyaSmartUserManager.getInstance().updateNickName(nickName, new IResultCallback() {
            @Override
            public void onError(String errorCode, String error) {
                resultError(1, errorCode, error);
            }

            @Override
            public void onSuccess() {
                // The requested nickname is sent as the result object; the user is not read again
                // here.
                resultSuccess(2, nickName);
            }
        });
    }

    public void logout() {
        TuyaSmartUserManager.getInstance().logout(new IResultCallback() {
            @Override
            public void onError(String errorCode, String error) {
                resultError(3, errorCode, error);
            }

            @Override
            public void onSuccess() {
                resultSuccess(4, null);
            }
        });
    }

    /**
     * The time zone has been saved by its own screen; the rows are to show it.
     */
    public void updateTimeZone() {
        // Only reads the stored zone and sends code 6; nothing is saved here.
        resultSuccess(6, TuyaSmartUserManager.getInstance().getUser().getTimezoneId());
    }
}
