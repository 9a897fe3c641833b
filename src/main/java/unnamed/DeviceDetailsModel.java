/*
 * Loads the dashboard list from the server through DashBoardBusiness and turns the outcome into
 * model results. On success it sends code 101 with the raw result, and on failure code 201 with
 * the error code and message. Each successful result is also saved in global preferences under
 * "dashboardcache". onDestroy passes teardown on to the business object.
 */
package unnamed;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.homepage.dashboard.bean.DashBoardBean;
import com.tuya.smart.homepage.dashboard.model.IGetDeviceDetailsModel;
import com.syteno.stencil.utils.PreferencesGlobalUtil;

import java.util.ArrayList;

public class DeviceDetailsModel extends BaseModel implements IGetDeviceDetailsModel {
    private DashBoardBusiness business;

    public DeviceDetailsModel(Context ctx, SafeHandler handler) {
        super(ctx, handler);
        business = new DashBoardBusiness();
    }


    @Override
    public void loadDashBoard(long gid, int location, JSONObject options) {
        // The listener is raw-typed, so bean arrives as an Object and is cast to ArrayList before
        // the typed helpers below run.
        business.queryDashBoard(gid, location, options, new Business.ResultListener() {
            @Override
            public void onFailure(BusinessResponse response, Object bean, String apiName) {
                failure(response, (ArrayList) bean, apiName);
            }

            @Override
            public void onSuccess(BusinessResponse response, Object bean, String apiName) {
                success(response, (ArrayList) bean, apiName);
            }

            public void failure(BusinessResponse response, ArrayList<DashBoardBean> bean, String apiName) {
                resultError(201,response.getErrorCode(),response.getErrorMsg());
            }

            public void success(BusinessResponse response, ArrayList<DashBoardBean> bean, String apiName) {
                // This sends the raw response result, not the parsed bean list, and it is reported
                // before it is cached.
                resultSuccess(101, response.getResult());
                PreferencesGlobalUtil.set("dashboardcache",response.getResult());
            }
        });
    }

    @Override
    public void onDestroy() {
        business.onDestroy();
    }
}
