/*
 * Sends the app.common.config request at version 1.0 and hands the answer, parsed into
 * CommonConfigBean, to the caller's listener.
 */
package unnamed;

import com.tuya.smart.android.network.ApiParams;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.login.base.bean.CommonConfigBean;

/**
 * Cloud requests of the registration pages.
 */
public class RegisterBusiness extends Business {

    /**
     * The app's pages kept by the cloud (privacy policy, help).
     */
    public void requestConfig(ResultListener<CommonConfigBean> listener) {
        asyncRequest(new ApiParams("app.common.config", "1.0"), CommonConfigBean.class, listener);
    }
}
