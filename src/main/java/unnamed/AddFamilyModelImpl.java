/*
 * Backs the add-family screen with two asynchronous operations, each reporting through the
 * BaseModel result methods with a numeric code. queryDefaultRoomList asks the server for the
 * default room list through a RoomListBusiness and reports success as code 1 or failure as code 2.
 * createFamily asks the home SDK to create a home, converts the returned HomeBean into a
 * FamilyBean, and reports it as code 3 or failure as code 4. The RoomListBusiness belongs to this
 * model and is released in onDestroy, so onDestroy should be the last call.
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
import com.tuya.smart.family.model.IAddFamilyModel;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.home.sdk.bean.RoomBean;
import com.tuya.smart.home.sdk.callback.ITuyaHomeResultCallback;

import java.util.ArrayList;
import java.util.List;

public class AddFamilyModelImpl extends BaseModel implements IAddFamilyModel {

    /**
     * One request object per model instance; onDestroy ties its lifetime to this model.
     */
    private final RoomListBusiness roomBusiness = new RoomListBusiness();

    public AddFamilyModelImpl(Context ctx, SafeHandler handler) {
        super(ctx, handler);
    }

    @Override
    public void onDestroy() {
        // Only the room-list request object needs releasing here; createFamily keeps no reference
        // to its callback.
        roomBusiness.onDestroy();
    }

    @Override
    public void queryDefaultRoomList() {
        roomBusiness.getDefaultRoomList(new Business.ResultListener<ArrayList<RoomCheckBean>>() {

            @Override
            public void onFailure(BusinessResponse response, ArrayList<RoomCheckBean> roomCheckBeen, String error) {
                handleError(response, roomCheckBeen, error);
            }

            @Override
            public void onSuccess(BusinessResponse response, ArrayList<RoomCheckBean> roomCheckBeen, String error) {
                handleSuccess(response, roomCheckBeen, error);
            }

            public void handleError(BusinessResponse bizResponse, ArrayList<RoomCheckBean> result, String apiName) {
                // Failure is reported with the fixed code string "1001", not a code from the
                // response, and the listener's third argument is used as the message.
                AddFamilyModelImpl.this.resultError(2, "1001", apiName);
            }

            public void handleSuccess(BusinessResponse bizResponse, ArrayList<RoomCheckBean> result, String apiName) {
                // The parsed list is passed on unchanged under code 1.
                AddFamilyModelImpl.this.resultSuccess(1, result);
            }
        });
    }

    @Override
    public void createFamily(String familyName, double lon, double lat, String address, List<String> rooms) {
        TuyaHomeSdk.getHomeManagerInstance().createHome(familyName, lon, lat, address, rooms, new ITuyaHomeResultCallback() {

            @Override
            public void onSuccess(HomeBean bean) {
                FamilyBean familyBean = new FamilyBean();
                familyBean.setHomeId(bean.getHomeId());
                // The home's geoName becomes the family address; the id, name and coordinates map
                // field by field.
                familyBean.setAddress(bean.getGeoName());
                familyBean.setFamilyName(bean.getName());
                familyBean.setLon(bean.getLon());
                familyBean.setLat(bean.getLat());
                List<RoomBean> beans = bean.getRooms();
                // When the created home has no room list, setRooms is never called, so the
                // FamilyBean's rooms keep the bean's default. Otherwise each RoomBean becomes a
                // TRoomBean with only its name and id; for example, two rooms in give two
                // TRoomBeans in the same order.
                if (beans != null) {
                    List<TRoomBean> roomBeans = new ArrayList<>();
                    for (RoomBean b : beans) {
                        TRoomBean bb = new TRoomBean();
                        bb.setName(b.getName());
                        bb.setRoomId(b.getRoomId());
                        roomBeans.add(bb);
                    }
                    familyBean.setRooms(roomBeans);
                }
                AddFamilyModelImpl.this.resultSuccess(3, familyBean);
            }

            @Override
            public void onError(String errorCode, String errorMsg) {
                // The SDK's error code and message pass straight through under result code 4.
                AddFamilyModelImpl.this.resultError(4, errorCode, errorMsg);
            }
        });
    }

}
