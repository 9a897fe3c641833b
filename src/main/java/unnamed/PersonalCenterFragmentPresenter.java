/*
 * Builds the personal tab's fixed two-row menu at construction and opens screens from it. Each
 * row's tag is looked up in ActivityHashMap, and an unmapped tag does nothing. The presenter also
 * handles events: a personal-info change refreshes the nickname and picture, and a redraw request
 * hands the menu to the view again.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.syteno.stencil.bean.MenuBean;
import com.syteno.stencil.event.PersonalInfoEvent;
import com.syteno.stencil.event.type.PersonalInfoEventModel;
import com.syteno.stencil.utils.ActivityHashMap;
import com.syteno.stencil.utils.ActivityUtils;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.android.user.bean.User;
import com.tuya.smart.personal.R;
import com.tuya.smart.personal.base.activity.SettingActivity;
import com.tuya.smart.personal.base.view.IPersonalCenterView;
import com.tuya.smart.personal.mist.event.FragmentRefreshEvent;
import com.tuya.smart.sdk.TuyaUser;

import java.util.ArrayList;

/**
 * The personal tab: its menu (each row opens the screen routed under its tag), the settings, and
 * the user's names and picture kept up to date.
 */
public class PersonalCenterFragmentPresenter extends BasePresenter implements PersonalInfoEvent, FragmentRefreshEvent {

    /**
     * Must be an Activity, since both navigation methods cast it.
     */
    private final Context context;
    private final IPersonalCenterView view;
    private final ArrayList<MenuBean> menus = new ArrayList<>();

    public PersonalCenterFragmentPresenter(Context context, IPersonalCenterView view) {
        this.context = context;
        this.view = view;
        addMenu("family_manage", R.string.ty_personal_family_manage, R.drawable.personal_menu_family);
        addMenu("friend", R.string.ty_personal_share, R.drawable.personal_menu_share);
        initEventBus();
    }

    private void addMenu(String tag, int titleResId, int iconResId) {
        MenuBean menu = new MenuBean();
        menu.setTag(tag);
        menu.setTitle(context.getString(titleResId));
        menu.setIconResId(iconResId);
        menus.add(menu);
    }

    public ArrayList<MenuBean> getMenuList() {
        // The live list, not a copy, so changes made by callers show in later redraws.
        return menus;
    }

    public void onMenuItemSelected(int position) {
        // position must be a valid index into menus, or get throws.
        Class<? extends Activity> page = ActivityHashMap.getInstance().getActivityClass(menus.get(position).getTag());
        if (page != null) {
            ActivityUtils.startActivity((Activity) context, new Intent(context, page), 0, false);
        }
    }

    public void openSettings() {
        ActivityUtils.gotoActivity((Activity) context, SettingActivity.class, 0, false);
    }

    @Override
    public void onEvent(PersonalInfoEventModel model) {
        User user = TuyaUser.getUserInstance().getUser();
        // Without a signed-in user, the view is left unchanged.
        if (user != null) {
            view.setNickName(user.getNickName());
            view.updateHeadPic();
        }
    }

    /** The menu (with its red dots) is handed to the view again when the tab is to be redrawn. */
    @Override
    public void onEvent(MistRefreshModel model) {
        view.updateViewWithAdapter(menus);
    }
}
