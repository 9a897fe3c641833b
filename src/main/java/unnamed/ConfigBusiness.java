/*
 * Fetches the client configuration from the "tuya.m.client.conf.get" API, version 1.0, and hands
 * the JSON result to the caller's listener asynchronously.
 */
package unnamed;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.network.ApiParams;
import com.tuya.smart.android.network.Business;

public class ConfigBusiness extends Business {

    public void requestClientConfig(ResultListener<JSONObject> resultListener) {
        ApiParams apiParams = new ApiParams("tuya.m.client.conf.get", "1.0");
        // The request is sent only with a logged-in session.
        apiParams.setSessionRequire(true);
        asyncRequest(apiParams, resultListener);
    }

}
