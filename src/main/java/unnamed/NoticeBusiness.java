/*
 * Wraps two notice API calls: requestNewNotice fetches the latest notice as a NoticeMsgBean, and
 * confirmNotice sends a notice id as acknowledged without a result listener.
 */
package unnamed;

import com.tuya.smart.android.network.ApiParams;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.homepage.hometab.bean.NoticeMsgBean;

public class NoticeBusiness extends Business {

    public void requestNewNotice(ResultListener<NoticeMsgBean> listener) {
        ApiParams apiParams = new ApiParams("tuya.m.notice.new.get", "1.0");
        asyncRequest(apiParams, NoticeMsgBean.class, listener);
    }

    public void confirmNotice(long id) {
        ApiParams apiParams = new ApiParams("tuya.m.notice.user.confirm", "1.0");
        apiParams.putPostData("noticeId", id);
        asyncRequest(apiParams);
    }

}
