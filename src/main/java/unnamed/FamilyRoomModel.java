/*
 * Implements room and family updates on top of TuyaHomeSdk and a RoomListBusiness, and reports
 * every outcome through BaseModel's resultSuccess and resultError with a numeric code. Adding a
 * room yields 1 with a TRoomBean, recommended names yield 2 with a list of strings, a family
 * update yields 3 or 4, and a room rename yields 6. Errors use 5 for adding a room and 7 for both
 * the recommendation and rename calls. onDestroy releases only the RoomListBusiness.
 */
package unnamed;

import android.content.Context;

import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.family.bean.FamilyBean;
import com.tuya.smart.family.bean.RoomCheckBean;
import com.tuya.smart.family.bean.TRoomBean;
import com.tuya.smart.family.model.IUpdateNameModel;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.RoomBean;
import com.tuya.smart.home.sdk.callback.ITuyaRoomResultCallback;
import com.tuya.smart.sdk.api.IResultCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * 房间model实现
 */
public class FamilyRoomModel extends BaseModel implements IUpdateNameModel {


    /**
     * Supplies the recommended room list. It is created with the model and released in onDestroy.
     */
    private RoomListBusiness roomModel;

    public FamilyRoomModel(Context context, SafeHandler mHandler) {
        super(context, mHandler);
        roomModel = new RoomListBusiness();
    }

    @Override
    public void onDestroy() {
        roomModel.onDestroy();
    }

    /**
     * 添加房间
     */
    @Override
    public void addRoom2(long homeId, String name) {
        TuyaHomeSdk.newHomeInstance(homeId).addRoom(name, new ITuyaRoomResultCallback() {
            @Override
            public void onSuccess(RoomBean bean) {
                // Only the name and room ID are copied from the SDK's RoomBean into the app's
                // TRoomBean.
                TRoomBean roomBean = new TRoomBean();
                roomBean.setName(bean.getName());
                roomBean.setRoomId(bean.getRoomId());
                resultSuccess(1, roomBean);
            }

            @Override
            public void onError(String errorCode, String errorMsg) {
                resultError(5, errorCode, errorMsg);
            }
        });
    }

    /**
     * 获取推荐房间名称列表
     */
    @Override
    public void loadRoomCheckList() {
        roomModel.getRecommendRoomList(new Business.ResultListener<ArrayList<RoomCheckBean>>() {
            @Override
            public void onFailure(BusinessResponse businessResponse, ArrayList<RoomCheckBean> arrayList, String s) {
                // Code 7 is also the rename failure code, so a listener cannot tell these two
                // failures apart by code alone.
                resultError(7, businessResponse.getErrorCode(),  businessResponse.getErrorMsg());
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, ArrayList<RoomCheckBean> arrayList, String s) {
                // Reduces the beans to their names, so the success payload is a List of String.
                // For example, beans named Bedroom and Kitchen become [Bedroom, Kitchen].
                List<String> roomNames = new ArrayList<>();
                ArrayList<RoomCheckBean> list = arrayList;
                for (RoomCheckBean bean : list) {
                    roomNames.add(bean.name);
                }
                resultSuccess(2, roomNames);
            }
        });
    }

    /**
     * 更新家庭信息
     */
    @Override
    public void updateFamily(FamilyBean bean) {
        // Sends the bean's name, longitude, latitude and address in one update for the home
        // identified by its homeId.
        TuyaHomeSdk.newHomeInstance(bean.getHomeId()).updateHome(bean.getFamilyName(),
                bean.getLon(),
                bean.getLat(),
                bean.getAddress(), new IResultCallback() {
                    @Override
                    public void onError(String errorCode, String errorMsg) {
                        resultError(4, errorCode, errorMsg);
                    }

                    @Override
                    public void onSuccess() {
                        // The payload carries no data, only a non-null Object. A rename success
                        // sends null instead.
                        resultSuccess(3, new Object());
                    }
                });
    }

    /**
     * 修改房间名称
     */
    @Override
    public void updateRoomName(long roomId, String name) {
        TuyaHomeSdk.newRoomInstance(roomId).updateRoom(name, new IResultCallback() {
            @Override
            public void onError(String errorCode, String errorMsg) {
                resultError(7, errorCode, errorMsg);
            }

            @Override
            public void onSuccess() {
                resultSuccess(6, null);

            }
        });
    }
}
