/*
 * Builds two session-bound group requests for a home and hands them to the inherited async
 * helpers. One fetches a product's devices as a list of GroupDeviceRespBean, and the other creates
 * a named group from device ids and reports a Long.
 */
package unnamed;

import com.tuya.smart.android.device.bean.GroupDeviceRespBean;
import com.tuya.smart.android.network.ApiParams;
import com.tuya.smart.android.network.Business;

import java.util.ArrayList;
import java.util.List;

public class GroupBusiness extends Business {

    // 获取可添加到群组里的设备列表
    public void queryAddableDevices(long homeId, String productId, ResultListener<ArrayList<GroupDeviceRespBean>> listener) {
        ApiParams apiParams = new ApiParams("s.m.dev.group.add.dev.list", "1.0");
        apiParams.setSessionRequire(true);
        apiParams.setGid(homeId);
        apiParams.putPostData("productId", productId);
        // asyncArrayList parses the reply as an array of GroupDeviceRespBean rather than as a
        // single object.
        asyncArrayList(apiParams, GroupDeviceRespBean.class, listener);
    }

    public void addGroupWithDevices(long gid, String productId, String name, List<String> devIds, ResultListener<Long> listener) {
        ApiParams apiParams = new ApiParams("s.m.dev.group.add", "1.0");
        apiParams.setSessionRequire(true);
        apiParams.putPostData("productId", productId);
        apiParams.setGid(gid);
        apiParams.putPostData("name", name);
        // devIds must not be null, because toArray is called on it to make the Object array that
        // is posted.
        apiParams.putPostData("devIds", devIds.toArray());
        asyncRequest(apiParams, Long.class, listener);
    }

}
