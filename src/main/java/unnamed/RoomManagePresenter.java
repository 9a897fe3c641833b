/*
 * Manages the room list of one home. Load, save-order and remove calls go to the model, and
 * handleMessage maps its codes 1 to 7 onto the view, from the room list and device data to save
 * and delete results. The homeId given at construction is kept for the event bus: the constructor
 * registers, onDestroy unregisters, and a UI update event of type 10001 reloads that home's rooms.
 * Pages for adding a room and for a room's settings are opened from the context, which must be an
 * Activity.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Message;

import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.family.R;
import com.tuya.smart.family.activity.RoomSettingActivity;
import com.tuya.smart.family.activity.UpdateNameActivity;
import com.tuya.smart.family.bean.DeviceInRoomBean;
import com.tuya.smart.family.bean.FamilyBean;
import com.tuya.smart.family.bean.TRoomBean;
import com.tuya.smart.family.model.IRoomManageModel;
import com.tuya.smart.family.view.IRoomManageView;
import com.syteno.stencil.event.UIUpdateEvent;
import com.syteno.stencil.event.type.UIUpdateEventModel;
import com.syteno.stencil.utils.ActivityUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 房间管理逻辑处理，不处理model以外的业务
 */
public class RoomManagePresenter extends BasePresenter implements UIUpdateEvent {
    private IRoomManageModel model;
    private IRoomManageView view;

    private Context context;
    /**
     * This is the home whose rooms are reloaded on UI update events. loadRooms and removeRoom take
     * their own homeId argument instead.
     */
    private long homeId;

    public RoomManagePresenter(Context context, IRoomManageView view, long homeId){
        this.context = context;
        this.view = view;
        model = new RoomManageModel(context, mHandler);
        this.homeId = homeId;
        // Registers for event bus delivery. The matching unRegisterEventBus call is in onDestroy,
        // so events keep arriving until the presenter is destroyed.
        initEventBus();
    }

    /**
     * 加载房间列表
     */
    public void loadRooms(long homeId){
        model.loadRooms(homeId);
    }

    /**
     * 修改room信息
     */
    public void saveRooms(long familyId, List<TRoomBean> beans) {
        model.saveRoomOrder(familyId, beans);
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what){
            case 1:
                //获取房间列表成功
                Result result = (Result) msg.obj;
                List<TRoomBean> beans = (List<TRoomBean>) result.obj;
                view.updateData(beans);
                break;
            //保存成功
            case 2:
                view.saveSuc();
                break;
            //获取房间列表失败
            case 3:
                Result result1 = (Result) msg.obj;
                view.getRoomListFail(result1.error, result1.errorCode);
                break;
            //删除房间成功
            case 4:
                view.deleteRoomSuc();
                break;
            //删除房间失败
            case 5:
                Result result2 = (Result) msg.obj;
                view.deleteRoomFail(result2.error, result2.errorCode);
                break;
            //保存房间失败
            case 6:
                Result result3 = (Result) msg.obj;
                view.saveFail(result3.error, result3.errorCode);
                break;
            case 7:
                Result result4 = (Result) msg.obj;
                List<DeviceInRoomBean> deviceInRoomBeans = (List<DeviceInRoomBean>) result4.obj;
                // Message 7 carries a list of DeviceInRoomBean, which goes to the view's
                // getDevTypeData.
                view.getDevTypeData(deviceInRoomBeans);
                break;
        }
        return super.handleMessage(msg);
    }

    /**
     * 打开&添加房间
     */
    public void openAddRoomPage(FamilyBean bean) {
        // Uses the same name-editing page as the add-family screen, but in add_room mode and with
        // the FamilyBean attached under familybean.
        Map<String, Object> params = new HashMap<>();
        params.put("update_name", context.getString(R.string.room_name));
        params.put("update_value", "");
        params.put("type", "add_room");
        params.put("familybean", bean);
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

    public void openRoomSettingPage(TRoomBean bean, FamilyBean familybean, ArrayList<DeviceInRoomBean> allDevice){
        Intent intent = new Intent(context, RoomSettingActivity.class);
        intent.putExtra("roomBean", bean);
        // Only the home ID is passed, not the whole FamilyBean, together with the room and the
        // full device list.
        intent.putExtra("homeId", familybean.getHomeId());
        intent.putExtra("allDevices" , allDevice);
        ActivityUtils.startActivityForResult((Activity)context, intent, 0, 0, false);
    }

    /**
     * 删除房间
     */
    public void removeRoom(long homeId, TRoomBean remove) {
        model.removeRoom(homeId, remove);
    }

    @Override
    public void onEventMainThread(UIUpdateEventModel event) {
        // Only events of type 10001 trigger a reload, and all other types are ignored. The reload
        // uses the stored homeId, not a value taken from the event.
        if (event.getTpye() == 10001) {
            model.loadRooms(homeId);
        }
    }

    /**
     * 获取家庭
     */
    public FamilyBean getFamily(){
        return model.getCurrentFamily();
    }


    @Override
    public void onDestroy() {
        // The base teardown runs first; then the event bus registration made in the constructor is
        // removed.
        super.onDestroy();
        unRegisterEventBus();
    }
}
