/*
 * Sends one cloud request for the time zone list and lets the Business base parse the reply into
 * TimezoneeBean items, which it hands to the listener.
 */
package unnamed;

import com.tuya.smart.android.network.ApiParams;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.personal.base.bean.TimezoneeBean;

import java.util.ArrayList;

/**
 * Asks the cloud for the time zones a user can pick.
 */
public class TimezoneBusiness2 extends Business {

    public void loadTimeZones(ResultListener<ArrayList<TimezoneeBean>> listener) {
        ApiParams params = new ApiParams("tuya.m.timezone.list", "1.0");
        // The request is sent only with a signed-in session, and the list arrives later through
        // the listener.
        params.setSessionRequire(true);
        asyncArrayList(params, TimezoneeBean.class, listener);
    }
}
