/*
 * Each method builds a version 1.0 request that needs a session and sends it asynchronously.
 * Single answers come back as one bean or a Boolean, and lists through asyncArrayList. A home is
 * addressed by the post field gid.
 */
package unnamed;

import com.tuya.smart.android.network.ApiParams;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.home.interior.bean.RoomResponseBean;
import com.tuya.smart.home.sdk.bean.RoomBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Cloud calls on the rooms of a home: add, remove, order, list and rename them.
 */
public class RoomBusinessModel extends Business {

    public void addRoom(RoomBean bean, long homeId, ResultListener<RoomResponseBean> listener) {
        ApiParams apiParams = new ApiParams("tuya.m.room.add", "1.0");
        apiParams.setSessionRequire(true);
        apiParams.putPostData("gid", homeId);
        // Only the bean's name is sent; its other fields are ignored. The new room comes back as a
        // RoomResponseBean.
        apiParams.putPostData("name", bean.getName());
        asyncRequest(apiParams, RoomResponseBean.class, listener);
    }

    public void removeRoom(long roomId, ResultListener<Boolean> listener) {
        ApiParams apiParams = new ApiParams("tuya.m.room.delete", "1.0");
        apiParams.setSessionRequire(true);
        apiParams.putPostData("roomId", roomId);
        // The listener gets the cloud's Boolean answer parsed from the reply.
        asyncRequest(apiParams, Boolean.class, listener);
    }

    /** Orders rooms as the ids are listed; answers the rooms with their new display orders. */
    public void sortRooms(List<Long> roomIds, ResultListener<ArrayList<RoomResponseBean>> listener) {
        ApiParams apiParams = new ApiParams("tuya.m.room.sort", "1.0");
        apiParams.setSessionRequire(true);
        apiParams.putPostData("roomIds", roomIds);
        asyncArrayList(apiParams, RoomResponseBean.class, listener);
    }

    /**
     * Answers every room of the home, each parsed into RoomResponseBean.
     */
    public void getRoomList(long homeId, ResultListener<ArrayList<RoomResponseBean>> listener) {
        ApiParams apiParams = new ApiParams("tuya.m.room.list", "1.0");
        apiParams.setSessionRequire(true);
        apiParams.putPostData("gid", homeId);
        asyncArrayList(apiParams, RoomResponseBean.class, listener);
    }

    public void updateRoomName(long roomId, String name, ResultListener<Boolean> listener) {
        ApiParams apiParams = new ApiParams("tuya.m.room.name.update", "1.0");
        apiParams.setSessionRequire(true);
        apiParams.putPostData("roomId", roomId);
        // The name is sent without any check here.
        apiParams.putPostData("name", name);
        asyncRequest(apiParams, Boolean.class, listener);
    }
}
