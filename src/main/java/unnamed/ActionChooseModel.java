/*
 * Fetches the devices a scene can use, either as conditions or as actions, from the home's scene
 * manager and groups them by room for a chooser screen. getDevList and getSubDevList each start an
 * asynchronous SDK request. Their success callbacks pass the device list to assembleRoomDevices,
 * which builds a rooms list and a devices list and reports them with resultSuccess code 0, while
 * every failure reports code 1. ActionChoosePresenter.handleMessage switches on these two codes.
 * The home id always comes from HomeIdProvider, and room data is read from that home's bean when
 * the lists are assembled.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.RoomBean;
import com.tuya.smart.home.sdk.callback.ITuyaResultCallback;
import com.tuya.smart.scene.R;
import com.tuya.smart.scene.house.bean.SceneDeviceBean;
import com.tuya.smart.scene.house.model.IActionChooseModel;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.syteno.stencil.bean.RoomUIBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ActionChooseModel extends BaseModel implements IActionChooseModel {

    public ActionChooseModel(Context context, SafeHandler handler) {
        super(context, handler);
        // Stores the context that assembleRoomDevices uses to load the label of the all-devices
        // room.
        this.mContext = context;
    }

    @Override
    public void onDestroy() {

    }

    @Override
    public void getDevList(int type) {
        // Type 2 asks the scene manager for devices usable as conditions; any other value, for
        // example 0 or 1, asks for devices usable as actions.
        if (type == 2) {
            //条件创建

            TuyaHomeSdk.getSceneManagerInstance().getConditionDevList(HomeIdProvider.getHomeId(),  new ITuyaResultCallback<List<DeviceBean>>() {
                @Override
                public void onSuccess(List<DeviceBean> devices) {
                    handleDevices(devices);
                }

                public void handleDevices(List<DeviceBean> devices) {
                    assembleRoomDevices(devices);
                }

                @Override
                public void onError(String errorCode, String errorMessage) {
                    // Code 1 is the failure case that the presenter hands to view.getDataFail.
                    resultError(1, errorCode, errorMessage);
                }
            });
        } else {
            //场景
            TuyaHomeSdk.getSceneManagerInstance().getTaskDevList(HomeIdProvider.getHomeId(), new ITuyaResultCallback<List<DeviceBean>>() {
                @Override
                public void onSuccess(List<DeviceBean> devices) {
                    handleDevices(devices);

                }

                public void handleDevices(List<DeviceBean> devices) {
                    assembleRoomDevices(devices);
                }

                @Override
                public void onError(String errorCode, String errorMessage) {
                    resultError(1, errorCode, errorMessage);
                }
            });
        }
    }

    @Override
    public void getSubDevList(String mGatewayId) {
        // Starts from the same action device list as getDevList and keeps only the sub-devices of
        // one gateway.
        TuyaHomeSdk.getSceneManagerInstance().getTaskDevList(HomeIdProvider.getHomeId(), new ITuyaResultCallback<List<DeviceBean>>() {
            @Override
            public void onSuccess(List<DeviceBean> result) {
                handleDevices(result);
            }

            public void handleDevices(List<DeviceBean> result) {
                List<DeviceBean> subDevices = new ArrayList<>();
                for (DeviceBean deviceBean : result) {
                    // A device is kept only if it is a ZigBee sub-device whose mesh id equals the
                    // gateway id. TextUtils.equals treats two nulls as equal, so a null gateway id
                    // matches sub-devices that have no mesh id.
                    if (TextUtils.equals(deviceBean.getMeshId(), mGatewayId) && deviceBean.isZigBeeSubDev()) {
                        subDevices.add(deviceBean);
                    }
                }

                // An empty filtered list still produces a success result, with the full room list
                // and no devices.
                assembleRoomDevices(subDevices);
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                resultError(1, errorCode, errorMessage);
            }
        });

    }

    /**
     * Builds two lists. The rooms list starts with a synthetic room of id -1 named by
     * ty_all_devices, followed by every room of the home in its order. The devices list holds one
     * SceneDeviceBean per fetched device, each tagged with room -1 so that it shows under the
     * all-devices entry.
     */
    private void assembleRoomDevices(List<DeviceBean> deviceBeans) {
        List<RoomBean> roomBeans = TuyaHomeSdk.newHomeInstance(HomeIdProvider.getHomeId()).getHomeBean().getRooms();
        List<RoomUIBean> rooms = new ArrayList<>();
        List<SceneDeviceBean> devices = new ArrayList<>();
        RoomUIBean roomUIBean = new RoomUIBean();
        roomUIBean.setId(-1L);
        roomUIBean.setName(mContext.getString(R.string.ty_all_devices));
        rooms.add(roomUIBean);
        for (DeviceBean deviceBean : deviceBeans) {
            SceneDeviceBean bean = new SceneDeviceBean();
            bean.setDevId(deviceBean.getDevId());
            bean.setIconUrl(deviceBean.getIconUrl());
            bean.setName(deviceBean.name);
            bean.setRoomName("");
            // A device that belongs to no room keeps an empty room name and only the -1
            // membership.
            bean.getRoomBelongList().add(-1L);
            devices.add(bean);
        }

        for (RoomBean roomBean : roomBeans) {
            RoomUIBean room = new RoomUIBean();
            room.setId(roomBean.getRoomId());
            room.setName(roomBean.getName());
            rooms.add(room);
            List<DeviceBean> deviceList = roomBean.getDeviceList();
            for (DeviceBean deviceBean : deviceList) {
                SceneDeviceBean bean = new SceneDeviceBean();
                bean.setDevId(deviceBean.getDevId());
                bean.setIconUrl(deviceBean.getIconUrl());
                bean.setName(deviceBean.name);
                bean.setRoomName(room.getName());
                bean.getRoomBelongList().add(-1L);
                bean.getRoomBelongList().add(room.getId());
                // The room copy replaces a fetched entry only when remove finds an equal one under
                // SceneDeviceBean.equals; room devices that were not fetched are dropped. The
                // replacement is appended, so devices found in rooms move to the end, in room
                // order. Example: with fetched [A, B] and room Kitchen holding B and C, the result
                // is [A, B tagged Kitchen with ids -1 and the room id], provided B's room copy
                // equals its fetched copy, and C is left out.
                boolean remove = devices.remove(bean);
                if (remove == true) {
                    devices.add(bean);
                }
            }
        }

        // ActionChoosePresenter.handleMessage reads these two lists back under the keys rooms and
        // devices.
        Map mMap = new HashMap();
        mMap.put("rooms", rooms);
        mMap.put("devices", devices);

        resultSuccess(0, mMap);
    }

}
