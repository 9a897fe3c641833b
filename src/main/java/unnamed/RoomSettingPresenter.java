/*
 * Connects a room settings screen to RoomSettingModel. Calls from the view are forwarded to the
 * model, which posts its outcomes to this presenter's handler. handleMessage then maps each
 * message code to a view callback. onDestroy clears the context, view and model, so no method may
 * be called after it.
 */
package unnamed;

import android.content.Context;
import android.os.Message;

import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.family.bean.DeviceInRoomBean;
import com.tuya.smart.family.bean.TRoomBean;
import com.tuya.smart.family.model.IRoomSettingModel;
import com.tuya.smart.family.view.IRoomSettingView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class RoomSettingPresenter extends BasePresenter {

    private Context context;
    private IRoomSettingModel model;
    private IRoomSettingView view;

    public RoomSettingPresenter(Context context, IRoomSettingView iRoomSettingView) {
        this.context = context;
        this.view = iRoomSettingView;
        // mHandler comes from BasePresenter and is given to the model so that its results come
        // back to handleMessage.
        model = new RoomSettingModel(context, mHandler);
    }

    @Override
    public void onDestroy() {
        context = null;
        view = null;
        model = null;
        super.onDestroy();
    }

    public void addRoom(TRoomBean tRoomBean, long gid, ArrayList<DeviceInRoomBean> deviceInRoomBeans) {
        model.addRoom(tRoomBean, gid, deviceInRoomBeans);
    }

    @Override
    public boolean handleMessage(Message msg) {
        // The codes are: 1 for the device lists in and out of the room, 2 for a successful save, 3
        // for a save error, 4 for a successful room update, and 5 to show an error toast.
        switch (msg.what) {
        	case 1:
                Result result1 = (Result) msg.obj;
                // The map is keyed by "inRoom" and "outRoom"; if a key is missing, the view
                // receives null for that list.
                Map<String, List<DeviceInRoomBean>> deviceInRooms = (Map<String, List<DeviceInRoomBean>>) result1.obj;
                List<DeviceInRoomBean> inRoomListDevices = deviceInRooms.get("inRoom");
                List<DeviceInRoomBean> outRoomListDevices = deviceInRooms.get("outRoom");
        		view.updateData(inRoomListDevices, outRoomListDevices);
        		break;
            case 2:
                view.saveSuc();
                break;
            case 3:
                Result result2 = (Result) msg.obj;
                view.saveError(result2.error);
                break;
            case 4:
                view.updateRoomSuc();
                break;
            case 5:
                Result result3 = (Result) msg.obj;
                // The application context is used for the toast rather than the stored context
                // itself.
                ToastUtil.showToast(context.getApplicationContext(), result3.getError());
                break;
            default: break;
        }
        // For every code, including unknown ones, handling ends by deferring to the superclass.
        return super.handleMessage(msg);
    }

    public void updateRoomDevices(TRoomBean roomBean, List<DeviceInRoomBean> inDataList, List<DeviceInRoomBean> outDataList) {
        // Only the room id is taken from roomBean.
        model.updateRoomDevices(roomBean.getRoomId(), inDataList, outDataList);
    }

    public void deleteRoom(TRoomBean tRoomBean) {
        model.deleteRoom(tRoomBean);
    }
}
