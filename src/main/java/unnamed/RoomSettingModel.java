/*
 * Splits a family's devices into those in a given room and the rest. It moves devices and groups
 * in or out of the room with one SDK call each, and it deletes the room. addRoom records the home
 * id that deleteRoom needs, so it must run first. Device moves share a countdown, so each update
 * reports exactly one outcome.
 */
package unnamed;

import android.content.Context;

import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.family.bean.DeviceInRoomBean;
import com.tuya.smart.family.bean.TRoomBean;
import com.tuya.smart.family.model.IRoomSettingModel;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.api.ITuyaRoom;
import com.tuya.smart.sdk.api.IResultCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * One room. Codes: 1 the devices in ("inRoom") and out of ("outRoom") the room, 2/3 room removed
 * or not, 4/5 devices moved or not.
 */
public class RoomSettingModel extends BaseModel implements IRoomSettingModel {

    /**
     * Set only by addRoom; before that call it is 0, and deleteRoom would use 0.
     */
    private long homeId;

    public RoomSettingModel(Context context, SafeHandler handler) {
        super(context, handler);
    }

    @Override
    public void addRoom(TRoomBean room, long homeId, ArrayList<DeviceInRoomBean> devices) {
        this.homeId = homeId;
        List<DeviceInRoomBean> inRoom = new ArrayList<>();
        List<DeviceInRoomBean> outRoom = new ArrayList<>();
        if (devices != null) {
            for (DeviceInRoomBean device : devices) {
                // Membership is decided by room id alone; a null devices list gives two empty
                // lists.
                if (device.getRoomId() == room.getRoomId()) {
                    inRoom.add(device);
                } else {
                    outRoom.add(device);
                }
            }
        }
        Map<String, List<DeviceInRoomBean>> deviceInRooms = new HashMap<>();
        deviceInRooms.put("inRoom", inRoom);
        deviceInRooms.put("outRoom", outRoom);
        resultSuccess(1, deviceInRooms);
    }

    /**
     * Adds the devices newly put in the room and takes out those newly left out; reports once
     * all are done, or at the first refusal.
     */
    @Override
    public void updateRoomDevices(final long roomId, List<DeviceInRoomBean> inRoom, List<DeviceInRoomBean> outRoom) {
        final List<DeviceInRoomBean> adds = new ArrayList<>();
        final List<DeviceInRoomBean> removes = new ArrayList<>();
        // Only real changes are sent. Entries listed in the room but not yet in it are added, and
        // entries listed outside but still in it are removed; the rest cost no call.
        for (DeviceInRoomBean device : inRoom) {
            if (device.getRoomId() != roomId) {
                adds.add(device);
            }
        }
        for (DeviceInRoomBean device : outRoom) {
            if (device.getRoomId() == roomId) {
                removes.add(device);
            }
        }
        // The count of pending calls lives in an array so every callback can change it. With
        // nothing to do, success is reported at once.
        final int[] left = {adds.size() + removes.size()};
        if (left[0] == 0) {
            resultSuccess(4, null);
            return;
        }
        ITuyaRoom room = TuyaHomeSdk.newRoomInstance(roomId);
        for (final DeviceInRoomBean device : adds) {
            IResultCallback callback = moved(left, device, roomId);
            if (device.isGroup()) {
                room.addGroup(device.getGroupId(), callback);
            } else {
                room.addDevice(device.getDevId(), callback);
            }
        }
        for (final DeviceInRoomBean device : removes) {
            // A removed entry gets room id 0 once its call succeeds.
            IResultCallback callback = moved(left, device, 0);
            if (device.isGroup()) {
                room.removeGroup(device.getGroupId(), callback);
            } else {
                room.removeDevice(device.getDevId(), callback);
            }
        }
    }

    private IResultCallback moved(final int[] left, final DeviceInRoomBean device, final long newRoomId) {
        return new IResultCallback() {
            @Override
            public void onError(String errorCode, String error) {
                // The first error zeroes the counter, so code 5 is reported once and every later
                // callback stays silent.
                if (left[0] > 0) {
                    left[0] = 0;
                    resultError(5, errorCode, error);
                }
            }

            @Override
            public void onSuccess() {
                // The entry's room id is updated on any success, even after an earlier error. Only
                // the last success of an error-free run reports code 4. For example, two adds and
                // one remove start left at 3, and the third success brings it to 0.
                device.setRoomId(newRoomId);
                if (left[0] > 0 && --left[0] == 0) {
                    resultSuccess(4, null);
                }
            }
        };
    }

    @Override
    public void deleteRoom(TRoomBean room) {
        // Uses the home id stored by the latest addRoom call.
        TuyaHomeSdk.newHomeInstance(homeId).removeRoom(room.getRoomId(), new IResultCallback() {
            @Override
            public void onError(String errorCode, String error) {
                resultError(3, errorCode, error);
            }

            @Override
            public void onSuccess() {
                resultSuccess(2, null);
            }
        });
    }
}
