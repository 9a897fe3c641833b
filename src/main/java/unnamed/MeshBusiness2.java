/*
 * Gets two mesh helper objects from the mesh provider through synchronous router calls, each cast
 * to TuyaProxy. Only the "more" manager is given an activity as its context.
 */
package unnamed;

import android.app.Activity;

import com.tuya.smart.router.ActionBusiness;
import com.tuya.smart.router.TuyaProxy;

public class MeshBusiness2 extends ActionBusiness {

    public TuyaProxy getMeshMoreManager(Activity activity){
        ActionParams actionParams = new ActionParams("MeshProvider", "newMeshMoreManager");
        actionParams.setContext(activity);
        return (TuyaProxy)syncGetInstance(actionParams);
    }

    /**
     * No context is attached to this request.
     */
    public TuyaProxy getMeshManager(){
        ActionParams actionParams = new ActionParams("MeshProvider","newMeshManager");
        return (TuyaProxy)syncGetInstance(actionParams);
    }

}
