/*
 * Sends a device time zone update to the cloud API, posting the device id together with the id
 * from TyCommonUtil.getTimeZoneId. No listener is passed for the reply, so its outcome is not
 * reported.
 */
package unnamed;

import com.tuya.smart.android.common.utils.TyCommonUtil;
import com.tuya.smart.android.network.ApiParams;
import com.tuya.smart.android.network.Business;

public class TimezoneBusiness extends Business {

    private static String apiName = "tuya.m.device.timezone.update";

    public void updateTimezone(String devId) {
        ApiParams params = new ApiParams(apiName,"1.0");
        params.putPostData("devId",devId);
        params.putPostData("timezoneId",TyCommonUtil.getTimeZoneId());
        asyncRequest(params);
    }


}
