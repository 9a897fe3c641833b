/*
 * Opens the home screen by sending the "gotoHomeActivity" action to the "HomeProvider" router
 * provider, carrying the caller's context.
 */
package unnamed;

import android.content.Context;

import com.tuya.smart.router.ActionBusiness;

public class HomeBusiness extends ActionBusiness {
    private static String providerName = "HomeProvider";

    public void openHome(Context context) {
        ActionParams actionParams = new ActionParams(providerName, "gotoHomeActivity");
        actionParams.setContext(context);
        sendAction(actionParams);
    }


}
