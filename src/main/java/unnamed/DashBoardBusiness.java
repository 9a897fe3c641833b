/*
 * Wraps two dashboard HTTP APIs, both at version 1.0. The first loads a group's dashboard list,
 * parsed into DashBoardBean objects. The second posts a new item order. Both return at once and
 * report through the ResultListener they are given.
 */
package unnamed;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.network.ApiParams;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.homepage.dashboard.bean.DashBoardBean;

import java.util.ArrayList;

public class DashBoardBusiness extends Business {

    public void queryDashBoard(long gid, int location , JSONObject options,
                               ResultListener<ArrayList<DashBoardBean>> listener) {
        ApiParams apiParams = new ApiParams("tuya.m.location.dashboard.list", "1.0");
        apiParams.putPostData("gid", gid);
        // The location argument is posted under the key "limit", not under a key of its own name.
        apiParams.putPostData("limit", location);
        apiParams.putPostData("options", options);

        asyncArrayList(apiParams, DashBoardBean.class, listener);
    }
    /**
     * The array holds item ids in their new display order, and the reply is parsed as a String.
     */
    public void sortDashBoard(JSONArray array, ResultListener listener){
        ApiParams apiParams = new ApiParams("tuya.m.location.dashboard.sort","1.0");
        apiParams.putPostData("ids",array);
        asyncRequest(apiParams,String.class,listener);
    }

}
