/*
 * Coordinates the family setting screen. Load, remove, leave and location calls go to the model,
 * and its replies return through handleMessage as codes 1 to 9, each feeding the view or, for 9,
 * showing the error as a toast. The other methods open related pages from the stored Activity:
 * some use ActivityUtils with Intent extras, others use TemplateNavigator with a params map and a
 * .mist template. getFamily reads the current family straight from the model without going through
 * the handler.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Message;

import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.family.R;
import com.tuya.smart.family.activity.AddMemberActivity;
import com.tuya.smart.family.activity.FamilyMemberActivity;
import com.tuya.smart.family.activity.MapActivity;
import com.tuya.smart.family.activity.RoomManageActivity;
import com.tuya.smart.family.activity.UpdateNameActivity;
import com.tuya.smart.family.bean.FamilyBean;
import com.tuya.smart.family.bean.MemberBean;
import com.tuya.smart.family.model.IFamilySettingModel;
import com.tuya.smart.family.view.IFamilySettingView;
import com.syteno.stencil.utils.ActivityHashMap;
import com.syteno.stencil.utils.ActivityUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FamilySettingPresenter extends BasePresenter {
    private IFamilySettingModel model;
    private IFamilySettingView view;

    private Activity activity;

    public FamilySettingPresenter(Context context, IFamilySettingView view) {
        model = new FamilySettingModel(context, mHandler);
        this.view = view;
        // The context is cast to Activity; every page launch and the toast in case 9 depend on it.
        activity = (Activity) context;
    }

    public void loadFamily() {
        // Member data comes back as message 2, whose payload is cast to a List of MemberBean for
        // updateData.
        model.loadMembers();
    }

    public void loadRoomCount(long homeId) {
        // The count comes back as message 1 with an Integer payload, which is unboxed for
        // updateRoomCount.
        model.loadRoomCount(homeId);
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Both 4 and 6 end in removeFamilySuc, but their failures differ: 5 goes to
        // removeFamilyFail and 7 goes to leaveFamilyFail.
        switch (msg.what) {
            case 1:
                Result result = (Result) msg.obj;
                view.updateRoomCount((Integer) result.obj);
                break;
            case 2:
                Result result1 = (Result) msg.obj;
                List<MemberBean> beans = (List<MemberBean>) result1.obj;
                view.updateData(beans);
                break;
            case 3:
                Result result2 = (Result) msg.obj;
                String error = result2.error;
                String errorCode = result2.errorCode;
                break;
            case 4:

                view.removeFamilySuc();
                break;
            case 5:
                Result result3 = (Result) msg.obj;
                error = result3.error;
                errorCode = result3.errorCode;
                view.removeFamilyFail(error, errorCode);
                break;
            case 6:
                view.removeFamilySuc();
                break;
            case 7:
                Result result4 = (Result) msg.obj;
                error = result4.error;
                errorCode = result4.errorCode;
                view.leaveFamilyFail(error, errorCode);
                break;
            case 8:
                view.updateFamilySuc();
                break;
            case 9:
                Result result5 = (Result) msg.obj;
                error = result5.error;
                // The application context backs the toast, and only the error text is shown.
                ToastUtil.showToast(activity.getApplicationContext(), error);
                break;
        }
        return super.handleMessage(msg);
    }

    /**
     * 移除家庭
     */
    public void removeFamily(long homeId) {
        model.removeFamily(homeId);
    }

    /**
     * 移除成员
     */
    public void removeMember(long familyId, long memberId) {
        model.removeMember(familyId, memberId);
    }

    /**
     * 打开房间界面
     */
    public void openRoomManagePage(FamilyBean familybean) {
        Intent intent = new Intent(activity, RoomManageActivity.class);
        intent.putExtra("familybean", familybean);
        ActivityUtils.startActivityForResult(activity, intent, 0, 0, false);
    }

    /**
     * 更新家庭名字
     */
    public void openUpdateFamilyName(FamilyBean familyBean) {
        // Opens the shared name-editing page in update_family_name mode, with the current name
        // pre-filled and the whole FamilyBean attached under familybean.
        Map<String, Object> params = new HashMap<>();
        params.put("update_name", activity.getString(R.string.family_name));
        params.put("update_value", familyBean.getFamilyName());
        params.put("familybean", familyBean);
        params.put("type", "update_family_name");
        TemplateNavigator.startTemplateActivity(
                UpdateNameActivity.class,
                activity,
                activity.getString(R.string.family_name),
                "family_update_name.mist",
                "",
                params,
                false,
                true,
                0,
                3
        );
    }

    /**
     * 打开成员界面
     */
    public void openMemberPage(MemberBean memberBean, boolean isAdmin) {
        Map<String, Object> params = new HashMap<>();
        params.put("member", memberBean);
        // The caller's admin flag travels to the member page together with the MemberBean.
        params.put("isAdmin", isAdmin);
        TemplateNavigator.startTemplateActivity(
                FamilyMemberActivity.class,
                activity,
                "",
                "family_member.mist",
                "",
                params,
                false,
                true,
                0,
                0
        );
    }

    /**
     * 添加成员
     */
    public void openAddMemberPage(long familyId) {
        Map<String, Object> params = new HashMap<>();
        // The family ID is passed under the key homeId; it is the only param given to the
        // add-member page.
        params.put("homeId", familyId);
        TemplateNavigator.startTemplateActivity(
                AddMemberActivity.class,
                activity,
                "",
                "family_add_member.mist",
                "",
                params,
                false,
                true,
                0,
                0
        );
    }

    /**
     * 打开地图
     */
    public void openMapPage(FamilyBean familyBean) {
        Intent intent = new Intent(activity, MapActivity.class);
        // This method and openRoomManagePage both attach the bean under familybean with a
        // lowercase b, while the setting page elsewhere uses familyBean.
        intent.putExtra("familybean", familyBean);
        ActivityUtils.startActivityForResult(activity, intent, 0, 0, false);
    }

    /**
     * 打开分享页面
     */
    public void openFriendPage(long familyId) {
        // The friend page class is looked up by the key friend in ActivityHashMap rather than
        // named directly, and it is started without waiting for a result.
        Intent intent = new Intent(activity, ActivityHashMap.getInstance().getActivityClass("friend"));
        intent.putExtra("homeId", familyId);
        ActivityUtils.startActivity(activity, intent, 0, false);
    }

    /**
     * 更新家庭位置
     */
    public void updateFamilyLocation(FamilyBean familybean) {
        model.updateFamilyLocation(familybean);
    }

    /**
     * 离开家庭
     */
    public void leaveFamily(long familyId) {
        model.leaveFamily(familyId);
    }

    /**
     * 获取当前家庭
     */
    public FamilyBean getFamily() {
        return model.getCurrentFamily();
    }
}
