/*
 * Fetches device type lists from the category schema API, version 3.0, through the inherited async
 * helper, which parses the response into DeviceTypeBean objects for the listener.
 */
package unnamed;

import com.tuya.smart.android.network.ApiParams;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.tuyaconfig.base.bean.DeviceTypeBean;

import java.util.ArrayList;

public class DeviceCategoryBusiness extends Business {
    private static final String SCHEMA_MODULE_ACTION = "tuya.m.category.scheme";
    private static final String API_VERSION = "3.0";


    public void getDeviceTypes(ResultListener<ArrayList<DeviceTypeBean>> listener) {
        ApiParams params = new ApiParams(SCHEMA_MODULE_ACTION, API_VERSION);
        params.setSessionRequire(true);
        params.setThrowCache(true);
        asyncArrayList(params, DeviceTypeBean.class, listener);
    }

    /**
     * Sends the same request as getDeviceTypes, with the capability value added as a "capability"
     * post field to narrow the result.
     */
    public void getDeviceTypesByCapability(int capaility, ResultListener<ArrayList<DeviceTypeBean>> listener) {
        ApiParams params = new ApiParams(SCHEMA_MODULE_ACTION, API_VERSION);
        params.setSessionRequire(true);
        params.setThrowCache(true);
        params.putPostData("capability", capaility);
        asyncArrayList(params, DeviceTypeBean.class, listener);
    }
}
