/*
 * Sends relation requests to the cloud, each an API name at version 1.0 that needs a logged-in
 * session. Add and remove share one builder and post the same four fields. Sort and update post a
 * list under bizs and parse the answer as an array of beans.
 */
package unnamed;

import com.tuya.smart.android.network.ApiParams;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.home.interior.bean.RoomDeviceResponseBean;
import com.tuya.smart.home.sdk.bean.DeviceAndGroupInRoomBean;
import com.tuya.smart.home.sdk.bean.UniversalBean;
import com.tuya.smart.security.device.enums.BizParentTypeEnum;

import java.util.ArrayList;
import java.util.List;

/**
 * Cloud calls on what holds what: a device or group (biz) in a room (parent).
 */
public class RelationBusinessModel extends Business {

    /**
     * bizId goes out as text through String.valueOf, so numeric and string ids both fit. Both
     * enums are sent by their getType() value.
     */
    private static ApiParams relation(String apiName, Object bizId, BizParentTypeEnum bizType, long parentId, BizParentTypeEnum parentType) {
        ApiParams apiParams = new ApiParams(apiName, "1.0");
        apiParams.setSessionRequire(true);
        apiParams.putPostData("bizId", String.valueOf(bizId));
        apiParams.putPostData("bizType", bizType.getType());
        apiParams.putPostData("parentId", parentId);
        apiParams.putPostData("parentType", parentType.getType());
        return apiParams;
    }

    /** Puts the biz in the parent, out of the parent it was in. */
    public void addRelation(Object bizId, BizParentTypeEnum bizType, long parentId, BizParentTypeEnum parentType, ResultListener<Boolean> listener) {
        asyncRequest(relation("tuya.m.relation.add", bizId, bizType, parentId, parentType), Boolean.class, listener);
    }

    /**
     * Same four fields as addRelation under the remove API; the listener gets the parsed Boolean.
     */
    public void removeRelation(Object bizId, BizParentTypeEnum bizType, long parentId, BizParentTypeEnum parentType, ResultListener<Boolean> listener) {
        asyncRequest(relation("tuya.m.relation.remove", bizId, bizType, parentId, parentType), Boolean.class, listener);
    }

    /**
     * Orders the parent's contents as listed (fullList: the list holds all of them); answers each
     * with its new display order.
     */
    public void sortRelations(long parentId, BizParentTypeEnum parentType, List<DeviceAndGroupInRoomBean> list, boolean fullList, ResultListener<ArrayList<UniversalBean>> listener) {
        // The list is posted as is, so its order is the order sent to the cloud.
        ApiParams apiParams = new ApiParams("tuya.m.relation.sort", "1.0");
        apiParams.setSessionRequire(true);
        apiParams.putPostData("parentId", parentId);
        apiParams.putPostData("parentType", parentType.getType());
        apiParams.putPostData("bizs", list);
        apiParams.putPostData("fullList", fullList);
        asyncArrayList(apiParams, UniversalBean.class, listener);
    }

    /** Sets the parent's contents from the given data; answers them as the cloud then holds them. */
    public void updateRelations(Object data, long parentId, BizParentTypeEnum parentType, ResultListener<ArrayList<RoomDeviceResponseBean>> listener) {
        // data goes out unchanged, in whatever shape the caller built; the answer is parsed as an
        // array of RoomResponseBean-like RoomDeviceResponseBean entries.
        ApiParams apiParams = new ApiParams("tuya.m.relation.update", "1.0");
        apiParams.setSessionRequire(true);
        apiParams.putPostData("parentId", parentId);
        apiParams.putPostData("parentType", parentType.getType());
        apiParams.putPostData("bizs", data);
        asyncArrayList(apiParams, RoomDeviceResponseBean.class, listener);
    }
}
