/*
 * Reports the outcome of scene creation by sending the "createScene" action to "PanelProvider",
 * with the flag passed under "suc".
 */
package unnamed;

import com.tuya.smart.router.ActionBusiness;

public class SceneBusiness extends ActionBusiness {

    public void notifySceneCreated(boolean isSuc) {
        ActionParams actionParams = new ActionParams("PanelProvider", "createScene");
        actionParams.setParam("suc", isSuc);
        sendAction(actionParams);
    }
}
