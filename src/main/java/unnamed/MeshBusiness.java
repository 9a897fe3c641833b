/*
 * Reaches the "MeshProvider" router provider, either fetching a view manager synchronously or
 * starting its config screen.
 */
package unnamed;

import android.app.Activity;

import com.tuya.smart.router.ActionBusiness;
import com.tuya.smart.router.TuyaProxy;

public class MeshBusiness extends ActionBusiness {

    public TuyaProxy getMeshViewManager(Activity activity) {
        ActionParams actionParams = new ActionParams("MeshProvider", "newMeshViewManager");
        actionParams.setContext(activity);
        return (TuyaProxy) syncGetInstance(actionParams);
    }

    public void openMeshConfig(Activity activity) {
        ActionParams actionParams = new ActionParams("MeshProvider", "startMeshConfigActivity");
        // The activity travels here as a named "context" parameter, whereas getMeshViewManager
        // sets it as the action context.
        actionParams.setParam("context", activity);
        sendAction(actionParams);
    }
}
