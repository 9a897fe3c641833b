/*
 * Sends a new dashboard order to the server. It collects each bean's id in list order and posts
 * them as a JSON array. On success it reports code 1500 with the same beans serialized to a JSON
 * string. On failure it reports code 1501 with the server's error code and message.
 */
package unnamed;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.homepage.dashboard.bean.DashBoardBean;
import com.tuya.smart.homepage.dashboard.model.IDeviceInfoSortModel;

import java.util.ArrayList;
import java.util.List;

public class DeviceInfoSortModel extends BaseModel implements IDeviceInfoSortModel{
    private DashBoardBusiness business ;
    public DeviceInfoSortModel(Context ctx, SafeHandler handler) {
        super(ctx, handler);
        business = new DashBoardBusiness() ;
    }

    @Override
    public void sortDashBoard(final ArrayList<DashBoardBean> beans) {
        // For example, beans with ids 7 and then 3 give the string "[7,3]", which is parsed back
        // into a JSONArray for the request.
        List<Long> ids = new ArrayList<Long>() ;
        for (DashBoardBean bean : beans) {
            ids.add(bean.getId()) ;
        }
        String bste = JSON.toJSONString(ids) ;
        JSONArray array = JSONArray.parseArray(bste);

        business.sortDashBoard(array, new Business.ResultListener() {
            @Override
            public void onFailure(BusinessResponse bussinessResponse, Object apiResult, String apiLask) {
                resultError(1501,bussinessResponse.getErrorCode(),bussinessResponse.getErrorMsg());
            }

            @Override
            public void onSuccess(BusinessResponse bussinessResponse, Object apiResult, String apiLask) {
                // beans is final so this callback can serialize the same list it was given, in the
                // order that was sent.
                resultSuccess(1500, JSON.toJSONString(beans));
            }
        });
    }

    @Override
    public void onDestroy() {
        business.onDestroy();
    }
}
