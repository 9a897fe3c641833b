package unnamed;

import android.app.Activity;

import com.tuya.smart.router.ActionBusiness;
import com.tuya.smart.router.TuyaProxy;

public class MeshManagerBusiness extends ActionBusiness {

    /**
     * Each call asks the provider for a new manager bound to the given activity.
     */
    public TuyaProxy newPanelManager(Activity activity) {
        ActionParams actionParams = new ActionParams("MeshProvider", "newMeshPanelManager");
        actionParams.setContext(activity);
        return (TuyaProxy) syncGetInstance(actionParams);
    }

    public TuyaProxy newMoreManager(Activity activity) {
        ActionParams actionParams = new ActionParams("MeshProvider", "newMeshMoreManager");
        actionParams.setContext(activity);
        return (TuyaProxy) syncGetInstance(actionParams);
    }

}
