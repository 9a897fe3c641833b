/*
 * Asks the "PersonalProvider" router provider, synchronously, for one of two URLs by title, and
 * returns the provider's string reply unchanged.
 */
package unnamed;

import com.tuya.smart.router.ActionBusiness;

public class PersonalUrlBusiness extends ActionBusiness {

    public String fetchEchoUrl(String title) {
        ActionParams actionParams = new ActionParams("PersonalProvider", "getEchoUrl");
        actionParams.setParam("title", title);
        return syncRequest(actionParams, String.class);
    }

    public String fetchGoogleUrl(String title) {
        ActionParams actionParams = new ActionParams("PersonalProvider", "getGoogleUrl");
        actionParams.setParam("title", title);
        return syncRequest(actionParams, String.class);
    }
}
