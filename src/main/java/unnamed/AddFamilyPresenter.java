/*
 * Drives the add-family screen. The constructor builds the model around the presenter's handler
 * and asks it for the default room list right away. The model's replies come back as Messages, and
 * handleMessage turns each one into a view call. The navigation helpers open the room-name page,
 * the map page and the family setting page from the context, so the context must be an Activity.
 * handleActivityResult folds what those pages return into the view, and saveFamily hands the
 * entered name, coordinates, address and room names to the model, whose outcome arrives later as
 * message 3 or 4.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.text.TextUtils;

import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.family.R;
import com.tuya.smart.family.activity.FamilySettingOlderActivity;
import com.tuya.smart.family.activity.MapActivity;
import com.tuya.smart.family.activity.UpdateNameActivity;
import com.tuya.smart.family.bean.FamilyBean;
import com.tuya.smart.family.bean.RoomCheckBean;
import com.tuya.smart.family.model.IAddFamilyModel;
import com.tuya.smart.family.view.IAddFamilyView;
import com.syteno.stencil.utils.ActivityUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 添加家庭逻辑处理，不处理model以外的业务
 */
public class AddFamilyPresenter extends BasePresenter {
    private Context context;
    private IAddFamilyModel model;
    private IAddFamilyView view;

    public AddFamilyPresenter(Context context, IAddFamilyView view) {
        this.context = context;
        // The model posts its results through mHandler, the handler owned by BasePresenter, which
        // is why it is passed in here rather than a callback.
        model = new AddFamilyModelImpl(context, mHandler);
        // Querying in the constructor requests the default room list as soon as the presenter
        // exists. The answer returns as message 1 with the room list, or as message 2 with an
        // error.
        model.queryDefaultRoomList();
        this.view = view;
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Messages 1 and 2 answer the default room query, and messages 3 and 4 report family
        // creation. Each case unwraps the Result held in msg.obj: obj carries the data on success,
        // and error and errorCode carry the failure.
        switch (msg.what) {
            case 1:
                Result result = (Result) msg.obj;
                List<RoomCheckBean> roomCheckBeans = (List<RoomCheckBean>) result.obj;
                view.notifyDataChange(roomCheckBeans);
                break;
            case 2:
                Result errorResult = (Result) msg.obj;
                String error = errorResult.error;
                String errorCode = errorResult.errorCode;
                view.getDefaultRoomFail(error, errorCode);
                break;
            case 3:
                Result familyResult = (Result) msg.obj;
                FamilyBean familyBean = (FamilyBean) familyResult.obj;
                view.createSuc(familyBean);
                break;
            case 4:
                Result result1 = (Result) msg.obj;
                error = result1.error;
                errorCode = result1.errorCode;
                view.createFail(error, errorCode);
                break;
        }
        // Returning the base result means BasePresenter still sees every message after the view
        // has been notified, including what codes this switch does not match.
        return super.handleMessage(msg);
    }

    /**
     * 打开添加房间页面
     */
    public void openAddRoomPage() {
        // The params tell the shared name-editing page which label to show, that the input starts
        // empty, and that it runs in add_other_room mode.
        Map<String, String> params = new HashMap<>();
        params.put("update_name", context.getString(R.string.room_name));
        params.put("update_value", "");
        params.put("type", "add_other_room");
        // The context is cast to Activity here, so a presenter built with a non-Activity context
        // fails with a ClassCastException when this page is opened.
        TemplateNavigator.startTemplateActivity(
                UpdateNameActivity.class,
                (Activity) context,
                context.getString(R.string.add_room),
                "family_update_name.mist",
                "",
                params,
                false,
                true,
                0,
                3);
    }


    /**
     * 保存家庭
     */
    public void saveFamily(String name, double lon, double lat, String addr, List<String> roomName) {
        model.createFamily(name, lon, lat, addr, roomName);
    }

    /**
     * 打开地图页面
     */
    public void openMapPage() {
        Intent intent = new Intent(context, MapActivity.class);
        ActivityUtils.startActivityForResult((Activity) context, intent, 0, 0, false);
    }

    /**
     * 打开设置页面
     */
    public void openFamilySettingPage(FamilyBean familyBean) {
        Intent intent = new Intent(context, FamilySettingOlderActivity.class);
        intent.putExtra("familyBean", familyBean);
        ActivityUtils.startActivityForResult((Activity) context, intent, 5,
                0, true);

    }

    /**
     * 处理回调
     */
    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        // Branches on the result code rather than the request code, so any page that finishes with
        // 1002 or 10001 is handled the same way.
        switch (resultCode) {
            case 1002:
                if (data != null) {
                    String updateName = data.getStringExtra("addRoomName");
                    // The new room is appended to the view's own list with sel set to true, and
                    // the whole list is pushed back. For example, three default rooms become four,
                    // with the typed name last and already ticked.
                    List<RoomCheckBean> beans = view.getData();
                    RoomCheckBean bean = new RoomCheckBean();
                    bean.name = updateName;
                    bean.sel = true;
                    beans.add(bean);
                    view.notifyDataChange(beans);
                }
                break;
            case 10001:
                if (data != null) {
                    // Missing coordinates default to 0. A null or empty address becomes an empty
                    // string, so setLocation is never given null for the address.
                    double lat = data.getDoubleExtra("lat", 0);
                    double lng = data.getDoubleExtra("lng", 0);
                    String country = data.getStringExtra("country");
                    String province = data.getStringExtra("province");
                    String city = data.getStringExtra("city");
                    String add = data.getStringExtra("address");
                    if (TextUtils.isEmpty(add)) {
                        add = "";
                    }
                    view.setLocation(add, lat, lng);
                }
                break;
        }

    }
}
