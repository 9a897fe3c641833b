/*
 * Sends the two device-info API calls and delivers the parsed DevInfoBean to the caller's listener
 * asynchronously. Both calls are version 1.0 and require a logged-in session. The plain call posts
 * only the device id, while the sub-device call also posts the mesh id.
 */
package unnamed;

import com.tuya.smart.android.network.ApiParams;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.panel.base.bean.DevInfoBean;

public class DevInfoBusiness extends Business {

    public void requestDevInfo(String devId, ResultListener<DevInfoBean> mDevBusinessListener) {
        ApiParams mgw = new ApiParams("tuya.m.device.get", "1.0");
        mgw.setSessionRequire(true);
        mgw.putPostData("devId", devId);
        asyncRequest(mgw, DevInfoBean.class, mDevBusinessListener);
    }

    public void requestSubDevInfo(String meshId, String devId, ResultListener<DevInfoBean> mDevBusinessListener) {
        ApiParams mgw = new ApiParams("tuya.m.device.sub.get", "1.0");
        mgw.setSessionRequire(true);
        mgw.putPostData("meshId", meshId);
        mgw.putPostData("devId", devId);
        asyncRequest(mgw, DevInfoBean.class, mDevBusinessListener);
    }

}
