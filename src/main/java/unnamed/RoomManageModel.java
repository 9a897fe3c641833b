/*
 * Loads a family's rooms along with every device and group and the room each sits in. It also
 * saves a new room order and removes rooms, all through the home SDK. Results arrive
 * asynchronously through BaseModel's resultSuccess and resultError. After a load the rooms come
 * first and the device list right after. Each call makes a new home instance from homeId, so
 * nothing is kept between calls.
 */
package unnamed;

import android.content.Context;

import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.family.bean.DeviceInRoomBean;
import com.tuya.smart.family.bean.FamilyBean;
import com.tuya.smart.family.bean.TRoomBean;
import com.tuya.smart.family.model.IRoomManageModel;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.home.sdk.bean.RoomBean;
import com.tuya.smart.home.sdk.callback.ITuyaHomeResultCallback;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.GroupBean;

import java.util.ArrayList;
import java.util.List;

/**
 * A family's rooms. Codes: 1 rooms, 7 the devices with their rooms, 3 a load failure, 2/6 order
 * saved or not, 4/5 room removed or not.
 */
public class RoomManageModel extends BaseModel implements IRoomManageModel {

    public RoomManageModel(Context context, SafeHandler handler) {
        super(context, handler);
    }

    @Override
    public void loadRooms(long homeId) {
        TuyaHomeSdk.newHomeInstance(homeId).getHomeDetail(new ITuyaHomeResultCallback() {
            @Override
            public void onSuccess(HomeBean homeBean) {
                List<TRoomBean> rooms = new ArrayList<>();
                List<DeviceInRoomBean> devices = new ArrayList<>();
                // A home without rooms gives an empty room list instead of null.
                List<RoomBean> roomBeans = homeBean.getRooms() == null ? new ArrayList<RoomBean>() : homeBean.getRooms();
                for (RoomBean roomBean : roomBeans) {
                    // FamilyManageModel.toRoomBean turns each SDK room into the family pages'
                    // TRoomBean.
                    rooms.add(FamilyManageModel.toRoomBean(roomBean));
                }
                if (homeBean.getDeviceList() != null) {
                    for (DeviceBean deviceBean : homeBean.getDeviceList()) {
                        DeviceInRoomBean device = new DeviceInRoomBean();
                        device.setDevId(deviceBean.getDevId());
                        device.setName(deviceBean.getName());
                        // Membership is read from the SDK's data instance, not from homeBean; a
                        // device in no room gets room id 0.
                        RoomBean room = TuyaHomeSdk.getDataInstance().getDeviceRoomBean(deviceBean.getDevId());
                        device.setRoomId(room == null ? 0 : room.getRoomId());
                        devices.add(device);
                    }
                }
                if (homeBean.getGroupList() != null) {
                    for (GroupBean groupBean : homeBean.getGroupList()) {
                        DeviceInRoomBean group = new DeviceInRoomBean();
                        // Groups go into the same list as devices, with a group id set instead of
                        // a device id, and get room id 0 when unassigned.
                        group.setGroupId(groupBean.getId());
                        group.setName(groupBean.getName());
                        RoomBean room = TuyaHomeSdk.getDataInstance().getGroupRoomBean(groupBean.getId());
                        group.setRoomId(room == null ? 0 : room.getRoomId());
                        devices.add(group);
                    }
                }
                // Rooms are posted before devices, so a handler sees code 1 ahead of code 7.
                // Neither goes out until the whole home has been read.
                resultSuccess(1, rooms);
                resultSuccess(7, devices);
            }

            @Override
            public void onError(String errorCode, String error) {
                resultError(3, errorCode, error);
            }
        });
    }

    @Override
    public void saveRoomOrder(long homeId, List<TRoomBean> rooms) {
        // The ids keep the list's order, and that order is what the SDK is asked to save.
        List<Long> roomIds = new ArrayList<>();
        for (TRoomBean room : rooms) {
            roomIds.add(room.getRoomId());
        }
        TuyaHomeSdk.newHomeInstance(homeId).sortRoom(roomIds, new IResultCallback() {
            @Override
            public void onError(String errorCode, String error) {
                resultError(6, errorCode, error);
            }

            @Override
            public void onSuccess() {
                resultSuccess(2, null);
            }
        });
    }

    @Override
    public void removeRoom(long homeId, TRoomBean room) {
        // Only the room id is used, and the TRoomBean itself is not changed on success.
        TuyaHomeSdk.newHomeInstance(homeId).removeRoom(room.getRoomId(), new IResultCallback() {
            @Override
            public void onError(String errorCode, String error) {
                resultError(5, errorCode, error);
            }

            @Override
            public void onSuccess() {
                resultSuccess(4, null);
            }
        });
    }

    @Override
    public FamilyBean getCurrentFamily() {
        // The family comes from FamilyManageModel, not from any state of this model.
        return FamilyManageModel.currentFamily();
    }
}
