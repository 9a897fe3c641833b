/*
 * Requests share information for one device by posting its id as resId to a version 1.0 API, and
 * delivers the parsed ShareInfoBean to the listener asynchronously. Unlike the device-info calls,
 * this request is not marked as requiring a session.
 */
package unnamed;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.network.ApiParams;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.panel.base.bean.ShareInfoBean;

public class ShareInfoBusiness extends Business {

    public void requestShareInfo(String devId, ResultListener<ShareInfoBean> mShareBusiness) {
        L.d("PanelShareBusiness", "--devId--" + devId);
        ApiParams mgw = new ApiParams("tuya.m.sharing.sharer.resowner.find", "1.0");
        mgw.putPostData("resId", devId);
        asyncRequest(mgw, ShareInfoBean.class, mShareBusiness);
    }

}
