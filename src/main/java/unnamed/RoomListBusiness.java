/*
 * Issues server requests for room lists. Each method builds ApiParams with an API name and version
 * 1.0, marks the request as needing a session, and has asyncArrayList parse the reply into
 * RoomCheckBean items for the listener. The two methods differ only in the API name.
 */
package unnamed;

import com.tuya.smart.android.network.ApiParams;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.family.bean.RoomCheckBean;

import java.util.ArrayList;

public class RoomListBusiness extends Business {

    public void getDefaultRoomList(ResultListener<ArrayList<RoomCheckBean>> listener) {
        ApiParams apiParams = new ApiParams("tuya.m.room.default.list", "1.0");
        apiParams.setSessionRequire(true);
        asyncArrayList(apiParams, RoomCheckBean.class, listener);
    }


    public void getRecommendRoomList(ResultListener<ArrayList<RoomCheckBean>> listener) {
        ApiParams apiParams = new ApiParams("tuya.m.room.recommend.list", "1.0");
        apiParams.setSessionRequire(true);
        asyncArrayList(apiParams, RoomCheckBean.class, listener);
    }
}
