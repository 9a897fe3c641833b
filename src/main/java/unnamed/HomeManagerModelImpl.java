/*
 * Creates and lists homes on the server through one HomeBusinessModel and turns its listener
 * replies into the caller's home callbacks. Errors forward the response's code and message, and a
 * null callback drops the result; onDestroy releases the business model.
 */
package unnamed;

import android.content.Context;

import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.home.interior.bean.HomeResponseBean;
import com.tuya.smart.home.interior.model.IHomeManagerKitModel;
import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.home.sdk.bean.RoomBean;
import com.tuya.smart.home.sdk.callback.ITuyaGetHomeListCallback;
import com.tuya.smart.home.sdk.callback.ITuyaHomeResultCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * 家庭public KitModel类
 */

public class HomeManagerModelImpl extends BaseModel implements IHomeManagerKitModel {

    HomeBusinessModel homeBusiness;

    public HomeManagerModelImpl(Context ctx, SafeHandler mHandler) {
        super(ctx, mHandler);
        homeBusiness = new HomeBusinessModel();
    }

    @Override
    public void onDestroy() {
        homeBusiness.onDestroy();
    }

    @Override
    public void a(final ITuyaGetHomeListCallback callback) {
        // The raw response list is converted with BeanConverter.toHomeBeans, and nothing is cached
        // here.
        homeBusiness.getHomeList(new Business.ResultListener<ArrayList<HomeResponseBean>>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, ArrayList<HomeResponseBean> homeRespBeans, String apiName) {
                if (callback != null) {
                    callback.onError(bizResponse.getErrorCode(), bizResponse.getErrorMsg());
                }
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, ArrayList<HomeResponseBean> homeRespBeans, String apiName) {
                if (callback != null) {
                    callback.onSuccess(BeanConverter.toHomeBeans(homeRespBeans));
                }
            }
        });
    }


    /**
     * Builds the HomeBean locally from the inputs, with one RoomBean per room name that carries
     * only the name, and sends it to addHome along with the raw names. rooms must not be null; an
     * empty list gives a home with no rooms.
     */
    @Override
    public void a(String homeName, double longitude, double latitude, String geoName,
                  List<String> rooms, final ITuyaHomeResultCallback callback) {
        final HomeBean bean = new HomeBean();
        bean.setName(homeName);
        bean.setGeoName(geoName);
        bean.setLat(latitude);
        bean.setLon(longitude);
        List<RoomBean> roomBeanList = new ArrayList<>();
        for (String roomName : rooms) {
            RoomBean roomBean = new RoomBean();
            roomBean.setName(roomName);
            roomBeanList.add(roomBean);
        }
        bean.setRooms(roomBeanList);

        homeBusiness.addHome(bean, rooms, new Business.ResultListener<HomeResponseBean>() {

            @Override
            public void onFailure(BusinessResponse bizResponse, HomeResponseBean bizResult, String apiName) {
                if (callback != null) {
                    callback.onError(bizResponse.getErrorCode(), bizResponse.getErrorMsg());
                }
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, HomeResponseBean bizResult, String apiName) {
                if (callback != null) {
                    // Only the home id comes from the server (its gid); every other field of the
                    // returned bean is the caller's input, and the room beans get no ids here.
                    bean.setHomeId(bizResult.getGid());
                    callback.onSuccess(bean);
                }
            }
        });
    }
}
