/*
 * Opens the device details screen by sending the "gotoDeviceDetails" action to the home provider
 * with the given context.
 */
package unnamed;

import android.content.Context;

import com.tuya.smart.router.ActionBusiness;

public class HomeBusiness2 extends ActionBusiness {

    /**
     * This provider name is shared by every instance.
     */
    private static String provider = "HomeProvider";

    public void openDeviceDetails(Context activity){
        ActionParams actionParams = new ActionParams(provider,"gotoDeviceDetails");
        actionParams.setContext(activity);
        sendAction(actionParams);
    }
}
